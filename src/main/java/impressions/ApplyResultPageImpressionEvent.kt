package impressions

import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent

/**
 * A page of jobs shown with the result of an application: the result itself
 * ([ApplyResultTrackingSource]) or its details ([ApplyResultDetailTrackingSource]). [jobs] are the
 * page's jobs in list order, [page] the zero-based page.
 */
sealed class ApplyResultPageImpressionEvent(
    jobs: List<JobImpression>,
    page: Int,
) : JobPageImpressionEvent(jobs, page) {

    class ApplyResultTrackingSource(jobs: List<JobImpression>, page: Int) : ApplyResultPageImpressionEvent(jobs, page)

    class ApplyResultDetailTrackingSource(jobs: List<JobImpression>, page: Int) : ApplyResultPageImpressionEvent(jobs, page)
}
