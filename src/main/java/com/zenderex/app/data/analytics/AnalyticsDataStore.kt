package com.zenderex.app.data.analytics

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.user.UserProfile
import jobmodel.Job
import logging.Logger
import tracking.TrackableJob
import java.util.UUID

/**
 * The app's analytics session over [AnalyticsRepository]: the tracking session id the tracking
 * pixels carry, the current search session and the signed-in user the events are reported for;
 * the job events of the session (saves, applies, views by source, jobs shown) are written to the
 * log with them. While tracking is disabled no tracking request is sent and no event is written.
 * It is an [AnalyticsRepository] itself, so the handlers that take one can be given it.
 */
class AnalyticsDataStore(
    private val analyticsRepository: AnalyticsRepository,
) : AnalyticsRepository {

    /**
     * One job event of the session: what happened ([type]), to which job, in which search session
     * and for which user.
     */
    data class SessionJobEvent(
        val type: String,
        val jobId: String,
        val searchSessionId: String?,
        val searchSessionActive: Boolean,
        val userId: String?,
    )

    private val trackingSessionId: String = UUID.randomUUID().toString()

    @Volatile
    private var trackingEnabled: Boolean = true

    @Volatile
    private var searchSessionId: String? = null

    @Volatile
    private var searchSessionActive: Boolean = false

    @Volatile
    private var userId: String? = null

    override suspend fun sendGetRequest(url: String) {
        if (trackingEnabled) {
            analyticsRepository.sendGetRequest(url)
        } else {
            Logger.d("Tracking disabled, not sending $url")
        }
    }

    /** The session's tracking id; null while tracking is disabled. */
    fun getTrackingSessionId(): String? = if (trackingEnabled) trackingSessionId else null

    suspend fun syncUser(userProfile: UserProfile?) {
        userId = userProfile?.id
    }

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    fun getSearchSessionId(): String? = searchSessionId

    fun setSearchSessionId(searchSessionId: String?) {
        this.searchSessionId = searchSessionId
    }

    fun setSearchSessionActive(active: Boolean) {
        searchSessionActive = active
    }

    fun saveJob(job: TrackableJob, jobContextAnalytics: JobContextAnalytics, searchSessionId: String?) {
        record(SessionJobEvent("save:${jobContextAnalytics.currentScreen}", job.jobId, searchSessionId, searchSessionActive, userId))
    }

    fun recordJobApply(job: TrackableJob, jobContextAnalytics: JobContextAnalytics) {
        record(SessionJobEvent("apply:${jobContextAnalytics.currentScreen}", job.jobId, searchSessionId, searchSessionActive, userId))
    }

    fun recordJobSource(job: Job, jobContextAnalytics: JobContextAnalytics) {
        record(SessionJobEvent("view:${jobContextAnalytics.currentScreen}", job.jobId, searchSessionId, searchSessionActive, userId))
    }

    fun sendJobsBatch(jobs: List<TrackableJob>) {
        jobs.forEach { record(SessionJobEvent("shown", it.jobId, searchSessionId, searchSessionActive, userId)) }
    }

    private fun record(event: SessionJobEvent) {
        if (!trackingEnabled) return
        Logger.d("Analytics session event: $event")
    }
}
