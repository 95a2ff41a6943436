package tracking

import com.zenderex.app.domain.job.model.v2.JobApplyType

/**
 * A job as the tracking requests report it (the detailed-view and apply-start tracking URLs, the
 * tag manager's job events): its id, title and company, how it is applied to and the ids of its
 * ad.
 */
class TrackableJob(
    val jobId: String,
    val title: String,
    val companyName: String,
    val applyType: JobApplyType,
    private val jobDetails: TrackableJobDetails?,
) {

    fun jobDetails(): TrackableJobDetails? = jobDetails

    /**
     * The same ids under the name the detailed-view URL creator reads them by.
     */
    val jobAnalytics: TrackableJobDetails?
        get() = jobDetails

    /**
     * The job is applied to on the employer's own site.
     */
    fun isCustomApplyOnline(): Boolean = applyType.isOffsite()

    val isCustomApply: Boolean
        get() = isCustomApplyOnline()

    /**
     * The job is a paid ad with tracking URLs to request when it is shown or clicked.
     */
    fun isTrackable(): Boolean =
        jobDetails?.clickTrackingUrl != null || jobDetails?.impressionTrackingUrl != null

    /**
     * The job is a NOW ad: it has a position ad id.
     */
    fun isNowJob(): Boolean = jobDetails?.nowPositionAdId != null
}

/**
 * The ids of a job's ad that its tracking URLs carry: the folder it was posted in and its
 * position ad id; and the ad's own URLs requested when it is clicked and when it is shown.
 */
class TrackableJobDetails(
    val nowFolderId: Long?,
    val nowPositionAdId: String?,
    val clickTrackingUrl: String?,
    val impressionTrackingUrl: String?,
) {

    fun folderId(): Long? = nowFolderId

    fun nowPositionAdId(): String? = nowPositionAdId
}
