/*
 * Builds GET tracking URLs for two job events, a detailed view and an apply start. Both public
 * methods funnel into buildTrackingUrl. It appends "/v2/tracking/track" to the settings' API base
 * URL and adds FolderId, LogType, JobId and a timestamp, using query helpers from BaseUrlCreator.
 * Any missing ID is sent as "-1".
 */
package com.zenderex.app.domain.analytics

import com.zenderex.app.domain.job.model.toTrackableJob
import com.zenderex.app.domain.settings.SettingsRepository
import jobmodel.Job
import tracking.TrackableJob

class MonsterHouseUrlCreator(private val apiEnvironment: SettingsRepository) : BaseUrlCreator() {

    enum class TrackingEventType {
        JOB_VIEW_DETAILED,
        JOB_APPLY_START
    }

    private fun buildTrackingUrl(job: TrackableJob, eventType: TrackingEventType, timestamp: Long): String {
        // A null nowFolderId becomes "-1"; for example, 42L becomes "42".
        val folderId = getFolderIdOrDefault(job.jobAnalytics?.nowFolderId)
        val logType = getLogType(job, eventType)
        val trabcId = getJobIdOrDefault(job)

        return StringBuilder()
            .append(apiEnvironment.getApiBaseUrl())
            .append("/v2/tracking/track")
            .appendFirstQueryParam("FolderId", folderId)
            .appendQueryParam("LogType", logType)
            .appendQueryParam("JobId", trabcId)
            .appendQueryParam("_", timestamp.toString())
            .toString()
    }

    private fun getFolderIdOrDefault(nowFolderId: Long?): String {
        return nowFolderId?.toString() ?: "-1"
    }

    private fun getJobIdOrDefault(job: TrackableJob): String {
        return job.jobAnalytics?.nowPositionAdId ?: "-1"
    }

    /**
     * A detailed view maps to "logview". An apply start maps to "stdapplystarts" for a standard
     * apply and to "customapplyonline" when isCustomApply is set.
     */
    private fun getLogType(job: TrackableJob, eventType: TrackingEventType) = when {
        eventType == TrackingEventType.JOB_VIEW_DETAILED -> "logview"

        eventType == TrackingEventType.JOB_APPLY_START && !job.isCustomApply -> "stdapplystarts"

        eventType == TrackingEventType.JOB_APPLY_START && job.isCustomApply -> "customapplyonline"

        else -> "-1"
    }

    fun buildApplyStartUrl(trackableJob: TrackableJob, timestamp: Long): String {
        return buildTrackingUrl(trackableJob, TrackingEventType.JOB_APPLY_START, timestamp)
    }

    fun buildJobViewUrl(job: Job, timestamp: Long): String {
        // The Job is converted with toTrackableJob first, so both events share one builder.
        return buildTrackingUrl(job.toTrackableJob(), TrackingEventType.JOB_VIEW_DETAILED, timestamp)
    }

    companion object
}
