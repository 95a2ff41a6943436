/*
 * Builds this screen's state from the observed applied jobs: it keeps only the completed ones and
 * tags each with this view model's search id. The stream then runs through impression tracking and
 * the item transformer into a StateFlow.
 */
package com.zenderex.app.presentation.myjobs.applycompletedjobs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.presentation.myjobs.JobViewItemTransformer
import com.zenderex.app.presentation.myjobs.tracking.scanJobsDifference
import mappers.applyCompleted
import mappers.toJobs
import com.zenderex.app.analytics.events.jobs.impression.ApplyCompletedJobsPageImpressionEvent
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.myjobs.tracking.ImpressionTracker
import java.util.UUID
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class ApplyCompletedJobsViewModel(
    jobViewItemsTransformer: JobViewItemTransformer,
    appliedJobsInteractor: AppliedJobsInteractor,
    analyticsEventBus: AnalyticsTracker
) : ViewModel() {
    /**
     * Created once per view model, so every job shown here carries the same id while it lives.
     */
    private val searchId: SearchId = SearchId(UUID.randomUUID().toString())
    /**
     * Handed to scanJobsDifference along with the tracker's reset callback; nothing else here
     * reads it.
     */
    private val items = mutableListOf<JobId>()

    /**
     * When track returns a non-null event, it is posted to analytics.
     */
    private val impressionBatcher = ImpressionTracker(
        screenName,
        JobListName.ApplyCompletedJobs,
        JobPlacement.AppliedJobsPage.AppliedList,
        ::ApplyCompletedJobsPageImpressionEvent,
    )

    /**
     * flatMapLatest drops an unfinished transform when a newer list arrives. WhileSubscribed(5000)
     * keeps the upstream alive for five seconds after the last collector leaves. Load-more is
     * never offered.
     */
    val state: StateFlow<CompletedJobItem> =
        appliedJobsInteractor.observeAppliedJobs()
            .map { jobs ->
                jobs.applyCompleted().toJobs().map {
                    it.withSearchId(searchId)
                }
            }
            .scanJobsDifference(items, onDifference = impressionBatcher::reset)
            .onEach { jobs ->
                impressionBatcher.track(jobs)?.let(analyticsEventBus::post)
            }
            .flatMapLatest(jobViewItemsTransformer)
            .map { CompletedJobItem(
                isLoadMoreAvailable = false,
                jobs = it
            ) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CompletedJobItem.initial())

    companion object {
        val screenName: AppScreenName = AppScreenName.JOB_TRACKER_APPLY_COMPLETED_JOBS
    }

}
