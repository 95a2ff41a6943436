package com.zenderex.app.presentation.myjobs.tracking

import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import jobmodel.Job

/**
 * The page impression of a job tracker list: the jobs shown are reported once, as one page, until
 * [reset] (the list changed) lets the next list shown be reported again.
 *
 * @param screenName the screen showing the list.
 * @param jobListName the list, as analytics names it.
 * @param placement where on the screen the list stands.
 * @param createEvent makes the screen's impression event of the jobs of a page and the page.
 */
class ImpressionTracker(
    private val screenName: AppScreenName,
    private val jobListName: JobListName,
    private val placement: JobPlacement,
    private val createEvent: (List<JobImpression>, Int) -> JobPageImpressionEvent,
) {
    private var tracked = false

    fun reset() {
        tracked = false
    }

    /**
     * The impression event of [jobs] when they were not reported since the last [reset], else
     * null. An empty list is no impression.
     */
    fun track(jobs: List<Job>): JobPageImpressionEvent? {
        if (tracked || jobs.isEmpty()) return null
        tracked = true
        val impressions = jobs.mapIndexed { index, job ->
            JobImpression(
                job,
                JobContextAnalytics(
                    JobAnalyticsHelper.createJobPageInfo(index, jobs.size, placement),
                    AppScreenName.UNDEFINED,
                    screenName,
                    null,
                    JobPresentationType.MINIMAL,
                    jobListName,
                    placement,
                ),
            )
        }
        return createEvent(impressions, 0)
    }
}
