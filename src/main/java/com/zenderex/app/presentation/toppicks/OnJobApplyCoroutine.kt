/*
 * Runs the apply step for one recommended job card. It marks the card processed, then records the
 * card click with the swipe count, the list position and the recommendation details. Next it
 * tracks the apply click and the apply start. Last, it starts the apply flow. That flow gets two
 * callbacks bound to the same card: one calls the apply-click handler again and the other
 * refreshes the card.
 */
package com.zenderex.app.presentation.toppicks

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobApplyMetadataFactory
import com.zenderex.app.domain.job.model.JobModelMapper
import com.zenderex.app.presentation.jobdetails.JobDetailsState
import com.zenderex.app.presentation.jobstab.recommended.RecommendedJobState
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import jobmodel.Job

class OnJobApplyCoroutine(
    private val viewItemRecommended: JobCardItem,
    private val model: TopPicksViewModel,
    private val job: Job,
    private val jobContextAnalytics: JobContextAnalytics,
) {
    suspend fun invokeSuspend() {
        // Once this flag is set, a later OnSaveClickedCoroutine on this card returns early without
        // saving.
        viewItemRecommended.setProcessed(true)
        val jobSummary = JobModelMapper.toSummary(job)
        val i = TopPicksViewModel.getSwipeCount(model)
        // Position of the job among the recommended jobs, or -1 if it is not there
        val position = TopPicksViewModel.getRecommendedJobs(model).indexOfFirst { it.job().id() == job.id() }

        // The tag and the metadata are both null when the job has no posting; the tag can also be
        // null if the mapped analytics hold none.
        val recommendedTag = job.posting()?.let { JobModelMapper.toAnalytics(it) }?.recommendationTag()
        val metadata = job.posting()?.applyMetadata()?.let { JobModelMapper.toApplyMetadata(it) }
        // A null metadata value is still passed to JobApplyMetadataFactory.from as it is.
        val recommendedJobState = RecommendedJobState(recommendedTag, JobApplyMetadataFactory.from(metadata))

        TopPicksViewModel.trackJobFeedCardClickStatic(
            model,
            jobSummary,
            JobDetailsState(i, position, recommendedJobState),
        )

        // Both tracking calls run before startApplyFlow, so the apply click and apply start are
        // recorded even if the flow does not go on.
        TopPicksViewModel.getAnalyticsInteractor(model).trackApplyClicked(job, jobContextAnalytics)
        TopPicksViewModel.trackApplyStart(model, job, jobContextAnalytics)

        model.startApplyFlow(
            job,
            jobContextAnalytics,
            OnJobApplyApplyCallback(model, viewItemRecommended),
            OnJobApplyRefreshCallback(model, viewItemRecommended),
        )
    }
}
