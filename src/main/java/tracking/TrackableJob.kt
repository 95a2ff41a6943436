package tracking

import com.zenderex.app.domain.job.model.v2.JobApplyType
import jobid.JobId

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
    val analytics: TrackableJobAnalytics?,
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
     * The job has an id to report: a blank id names no job, and no tracking request is made for it.
     */
    val isValid: Boolean
        get() = JobId.from(jobId).isValid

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

/**
 * What the click and page impression pixels report of a job: its ids ([jobId], [postingId], the
 * provider code [pvc]), its first place ([latitude], [longitude], location id [lid], and [where] as
 * text) and the search it was shown in, where it was tagged with one.
 */
class TrackableJobAnalytics(
    val jobId: String,
    val postingId: String?,
    val pvc: String?,
    val latitude: String?,
    val longitude: String?,
    val lid: String?,
    val where: String?,
    val searchAnalytics: TrackableSearchAnalytics?,
)

/**
 * The search a job was shown in: its id ([uuid]), the query text and the zero-based page, where
 * the job carries them.
 */
class TrackableSearchAnalytics(
    val uuid: String,
    val query: String?,
    val pageIndex: Int?,
)
