/*
 * Looks up similar-job search parameters for a job through the view model and emits either a
 * stream of mapped job-card items or a single ApplyError.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.domain.jobsearch.JobSearchParams
import jobmodel.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import outcome.ApplyOutcome

class SimilarJobsFlatMap(
    private val model: JobDetailsViewModel
) : suspend (FlowCollector<Any?>, Job) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        job: Job
    ) {
        collector.emitAll(
            when (val outcome =
                JobDetailsViewModel.fetchSimilarJobsOf(model, job)) {
                is ApplyOutcome.ApplyOutcomeSuccess -> {
                    // The success payload is untyped and is cast to JobSearchParams; its criteria
                    // build the card-item flow, and the whole params object is handed to
                    // SimilarJobsFlowMapper alongside that flow.
                    val params = outcome.value as JobSearchParams
                    SimilarJobsFlowMapper(
                        JobDetailsViewModel.createJobCardItemsFlowOf(
                            model,
                            params.criteria
                        ),
                        params
                    )
                }

                is ApplyOutcome.ApplyOutcomeError -> flowOf(
                    SimilarJobsViewState.ApplyError(outcome.value as String)
                )
            }
        )
    }
}
