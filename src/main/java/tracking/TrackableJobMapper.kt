package tracking

import jobmodel.AdTracking
import jobmodel.Job

/**
 * Reads the tracked values of a [Job].
 */
object TrackableJobMapper {

    fun toTrackableJob(job: Job): TrackableJob = TrackableJob(
        jobId = job.jobId,
        title = job.jobPosting.title,
        companyName = job.companyInfo.name,
        applyType = job.applyInfo.applyType,
        jobDetails = TrackableJobDetails(
            nowFolderId = job.jobAdInfo.folderId,
            nowPositionAdId = job.jobAdInfo.qNowPositionAdId,
            clickTrackingUrl = (job.jobAdInfo.adTracking as? AdTracking.AdTrackingUrls)?.clickUrl,
            impressionTrackingUrl = (job.jobAdInfo.adTracking as? AdTracking.AdTrackingUrls)?.impressionUrl,
        ),
    )
}
