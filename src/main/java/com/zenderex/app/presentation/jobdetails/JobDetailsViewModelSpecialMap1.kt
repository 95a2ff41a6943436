/*
 * Adapts a JobDetailsState flow into an R flow: each collect starts a new collection of the
 * source, routed through a JobDetailsViewModelSpecialMap1Collector wrapping the downstream
 * collector.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JobDetailsViewModelSpecialMap1(
    private val source: Flow<FilterSpecialCharsUseCase.JobDetailsState>
) : Flow<FilterSpecialCharsUseCase.R> {

    override suspend fun collect(collector: FlowCollector<FilterSpecialCharsUseCase.R>) {
        source.collect(
            JobDetailsViewModelSpecialMap1Collector(
                collector = collector

            )
        )
    }
}
