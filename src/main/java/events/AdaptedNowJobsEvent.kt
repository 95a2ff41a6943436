package events

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.analytics.exceptions.AdaptedNowJobsEmptyException
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.toTrackableJob
import jobmodel.Job

/**
 * The user started applying to a now job: the job as the tracking adapts it (its now ids).
 */
class AdaptedNowJobsEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    utmTags: UtmTags?,
    jobServiceSource: JobServiceSource,
) : JobAnalyticsEvent(job, jobContextAnalytics, utmTags, jobServiceSource) {

    companion object {
        /**
         * Throws [AdaptedNowJobsEmptyException] when the job adapts to no trackable now job (no
         * valid id or no now position ad id).
         */
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            utmTags: UtmTags? = null,
            source: JobServiceSource = JobServiceSource.SVX,
        ): AdaptedNowJobsEvent {
            val trackableJob = job.toTrackableJob()
            if (!trackableJob.isValid || !trackableJob.isNowJob()) throw AdaptedNowJobsEmptyException()
            return AdaptedNowJobsEvent(job, jobContextAnalytics, utmTags, source)
        }
    }
}
