package jobevents

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobContextSearchAnalytics as SearchMetadata
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user viewed the job, with the job service that served it ([jobServiceSource]) and the search
 * it came from, if any ([searchMetadata]).
 */
class JobSourceEvent(
    job: Job,
    jobServiceSource: JobServiceSource,
    jobContextAnalytics: JobContextAnalytics,
    val searchMetadata: SearchMetadata?,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, jobServiceSource) {

    companion object {
        fun create(
            job: Job,
            source: JobServiceSource,
            jobContextAnalytics: JobContextAnalytics,
            searchMetadata: SearchMetadata?,
        ): JobSourceEvent = JobSourceEvent(job, source, jobContextAnalytics, searchMetadata)
    }
}
