package com.zenderex.app.domain.analytics

import com.zenderex.app.domain.job.JobPresentationType
import paging.JobPageInfo

/**
 * Builds the analytics context of the jobs shown as cards in one list, [listName]: the screen the
 * list is on, its name and placement, and the card's position in it.
 */
class JobContextAnalyticsFactory(private val listName: JobViewListName) {

    /**
     * The context of the card at [index] (zero-based) of the list, acted on with [applyAction]
     * (null when the card was only shown or opened). The list is one page; the factory knows no
     * more of it than the card's place, so the jobs shown count up to and including this card.
     */
    fun create(index: Int, applyAction: ApplyAction?): JobContextAnalytics =
        JobContextAnalytics(
            jobPageInfo = JobPageInfo(index, 0, index + 1),
            previousScreen = AppScreenName.UNDEFINED,
            currentScreen = screenName(),
            applyAction = applyAction,
            presentationType = JobPresentationType.MINIMAL,
            jobListName = jobListName(),
            jobPlacement = jobPlacement(),
        )

    private fun screenName(): AppScreenName =
        when (listName) {
            JobViewListName.SIMILAR_JOBS_ON_JOB_DETAILS -> AppScreenName.JOB_DETAILS
            JobViewListName.SEARCH_RESULTS -> AppScreenName.SEARCH_RESULTS
            JobViewListName.RECOMMENDATIONS -> AppScreenName.RECOMMENDED_JOBS
            JobViewListName.NOTIFICATIONS_DETAIL -> AppScreenName.NOTIFICATIONS_DETAIL
            JobViewListName.SAVED_JOBS -> AppScreenName.SAVED_JOBS
            JobViewListName.APPLIED_JOBS -> AppScreenName.JOB_TRACKER_APPLY_COMPLETED_JOBS
            JobViewListName.SIMILAR_JOBS_ON_APPLY_CONFIRMATION -> AppScreenName.APPLY_CONFIRMATION
            JobViewListName.UNDEFINED -> AppScreenName.UNDEFINED
        }

    private fun jobListName(): JobListName =
        when (listName) {
            JobViewListName.SIMILAR_JOBS_ON_JOB_DETAILS -> JobListName.JobDetailsSimilarJobs
            JobViewListName.SEARCH_RESULTS -> JobListName.SearchResults
            JobViewListName.RECOMMENDATIONS -> JobListName.RecommendedJobs
            JobViewListName.NOTIFICATIONS_DETAIL -> JobListName.RecommendedNotificationJobs
            JobViewListName.SAVED_JOBS -> JobListName.SavedJobs
            JobViewListName.APPLIED_JOBS -> JobListName.ApplyCompletedJobs
            JobViewListName.SIMILAR_JOBS_ON_APPLY_CONFIRMATION -> JobListName.ApplyConfirmationSimilarJobs
            JobViewListName.UNDEFINED -> JobListName.Undefined
        }

    private fun jobPlacement(): JobPlacement =
        when (listName) {
            JobViewListName.SIMILAR_JOBS_ON_JOB_DETAILS -> JobPlacement.FullJobView.RelatedJobs
            JobViewListName.SEARCH_RESULTS -> JobPlacement.JobsSearchPage.ResultsList
            JobViewListName.RECOMMENDATIONS -> JobPlacement.JobsFeed.RecommendedList
            JobViewListName.NOTIFICATIONS_DETAIL -> JobPlacement.RecommendedJobsNotification.RecommendedList
            JobViewListName.SAVED_JOBS -> JobPlacement.SavedJobsPage.SavedList
            JobViewListName.APPLIED_JOBS -> JobPlacement.AppliedJobsPage.AppliedList
            JobViewListName.SIMILAR_JOBS_ON_APPLY_CONFIRMATION -> JobPlacement.ApplyConfirmation.RelatedList
            JobViewListName.UNDEFINED -> JobPlacement.UndefinedPlacement
        }
}
