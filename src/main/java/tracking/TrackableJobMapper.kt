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
        analytics = toAnalytics(job),
    )

    /**
     * The job's ids, its first place (the normalized one for the coordinates and id) and the search it was tagged with. The job model keeps no
     * search text or page, so those are left out (the pixels send them as missing).
     */
    fun toAnalytics(job: Job): TrackableJobAnalytics {
        val place = job.jobPosting.locations.firstOrNull()
        val location = job.normalizedTitles.locations.firstOrNull()
        return TrackableJobAnalytics(
            jobId = job.jobId,
            postingId = job.jobAdInfo.postingId,
            pvc = job.jobAdInfo.providerCode,
            latitude = location?.latitude,
            longitude = location?.longitude,
            lid = location?.locationId,
            where = place?.let { listOfNotNull(it.locality, it.region, it.country).filter(String::isNotBlank).joinToString(", ") }
                ?.takeIf { it.isNotEmpty() },
            searchAnalytics = job.jobAdInfo.searchId?.let { TrackableSearchAnalytics(uuid = it.value, query = null, pageIndex = null) },
        )
    }
}
