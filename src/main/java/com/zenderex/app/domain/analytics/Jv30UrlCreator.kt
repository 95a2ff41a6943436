/*
 * Builds tracking URLs for two job events, a detailed view and an apply start, on top of the
 * configured API base URL. Both public methods run the shared buildUrl inside Arrow's either
 * block, so a job id raised as missing inside buildUrl comes back as Left(InvalidJobIdException)
 * rather than being thrown. buildUrl reads the folder id, picks a log type from the event and the
 * job's apply mode, checks the job id, then appends the tracking path and four query parameters.
 */
package com.zenderex.app.domain.analytics

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either
import com.zenderex.app.domain.settings.ApiEnvironment
import jobmodel.Job
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import tracking.TrackableJob
import tracking.TrackableJobMapper

internal class Jv30UrlCreator(private val apiEnvironment: ApiEnvironment) {

    fun applyStartUrl(
        trackableJob: TrackableJob,
        timestamp: Long
    ): Either<InvalidJobIdException, String> = either {
        buildUrl(
            trackableJob,
            TrackingEventType.JOB_APPLY_START,
            timestamp
        )
    }

    /**
     * The Job is mapped to a TrackableJob first, so both events go through the same buildUrl path.
     */
    fun viewDetailsUrl(job: Job, timestamp: Long): Either<InvalidJobIdException, String> = either {
        buildUrl(
            TrackableJobMapper.toTrackableJob(job),
            TrackingEventType.JOB_VIEW_DETAILED,
            timestamp
        )
    }


    context(raise: Raise<InvalidJobIdException>)
    private fun buildUrl(
        trackableJob: TrackableJob,
        type: TrackingEventType,
        timestamp: Long
    ): String {
        val folderId = folderIdText(trackableJob.jobDetails()?.folderId())
        val logType = logType(trackableJob, type)
        val jobId = requireJobId(trackableJob)
        // toHttpUrl throws if the base URL is not a valid HTTP or HTTPS URL, and that exception is
        // not turned into a Left. The _ parameter carries the caller's timestamp, so calls with
        // different timestamps give different URLs.
        return apiEnvironment.baseUrl().toHttpUrl().newBuilder()
            .addPathSegments("v2/tracking/track")
            .addQueryParameter("FolderId", folderId)
            .addQueryParameter("LogType", logType)
            .addQueryParameter("JobId", jobId)
            .addQueryParameter("_", timestamp.toString())
            .build()
            .toString()
    }

    /**
     * A null folder id, or missing job details, gives an empty FolderId value instead of dropping
     * the parameter; a folder id of 42 gives "42".
     */
    private fun folderIdText(folderId: Long?): String = folderId?.toString().orEmpty()


    enum class TrackingEventType {
        JOB_VIEW_DETAILED,
        JOB_APPLY_START
    }

    companion object;

    context(raise: Raise<InvalidJobIdException>)
    /**
     * JobId comes from nowPositionAdId; a null, empty or whitespace-only value is logged and
     * raised, which stops buildUrl before any URL is built.
     */
    private fun requireJobId(trackableJob: TrackableJob): String {
        val jobId = trackableJob.jobDetails()?.nowPositionAdId()
        if (jobId.isNullOrBlank()) {
            Logger.error("JV30 url creator: JobId based on nowPositionAdId is null or blank so url won't be created.")
            raise.raise(InvalidJobIdException("JV30 url creator: JobId based on nowPositionAdId is null or blank so url won't be created."))
        }
        return jobId
    }

    private fun logType(
        trackableJob: TrackableJob,
        type: TrackingEventType
    ): String = when (type) {
        TrackingEventType.JOB_VIEW_DETAILED -> "logview"
        TrackingEventType.JOB_APPLY_START if !trackableJob.isCustomApplyOnline() -> "stdapplystarts"
        TrackingEventType.JOB_APPLY_START if trackableJob.isCustomApplyOnline() -> "customapplyonline"
        else -> ""
    }
}
