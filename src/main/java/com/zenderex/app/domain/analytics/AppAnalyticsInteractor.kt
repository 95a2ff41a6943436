/*
 * Sends each job interaction to up to three places: the analytics data store (saves, applies,
 * source records and session state), the event bus (saved, adapted-now and source events), and GET
 * requests to tracking URLs. Those URLs come from the two URL creators or from the job's own
 * analytics data. Every GET goes through safeExecuteGetRequest, which launches on the injected
 * scope, so callers do not wait on it and failures are logged inside the coroutine. Session IDs
 * and the tracking flag live in the data store and are read at call time; this class holds no
 * mutable state.
 */
package com.zenderex.app.domain.analytics

import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.analytics.exceptions.AdaptedNowJobsEmptyException
import com.zenderex.app.data.analytics.AnalyticsDataStore
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.toTrackableJob
import com.zenderex.app.domain.job.model.v2.PricingType
import com.zenderex.app.domain.user.UserProfile
import events.AdaptedNowJobsEvent
import com.zenderex.app.analytics.events.jobs.SaveJobEvent as JobSavedEvent
import jobevents.JobSourceEvent
import jobmodel.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import com.zenderex.app.domain.analytics.JobContextSearchAnalytics as SearchMetadata
import time.TimeProvider
import tracking.TrackableJob
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class AppAnalyticsInteractor(
    private val appAnalyticsRepository: AnalyticsDataStore,
    private val timeProvider: TimeProvider,
    private val kosmosUrlCreator: KosmosUrlCreator,
    private val monsterHouseUrlCreator: MonsterHouseUrlCreator,
    private val analyticsEventBus: AnalyticsEventBus,
    private val globalScope: CoroutineScope
) {

    // Fire-and-forget request on the global scope; failures are only logged.
    private fun safeExecuteGetRequest(url: String?) {
        // A null or blank URL, such as a job with no clickTrackingUrl, is dropped without
        // launching a coroutine.
        if (!url.isNullOrBlank()) {
            globalScope.launch {
                try {
                    appAnalyticsRepository.sendGetRequest(url)
                } catch (e: Exception) {
                    // The URL is decoded only for the log line, so percent-encoded query
                    // parameters read plainly there.
                    val decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name())
                    Logger.error(e, "There were problems while executing get request for $decodedUrl")
                }
            }
        }
    }

    /**
     * Only AdaptedNowJobsEmptyException is caught and logged as a warning; any other exception
     * from create or publish reaches trackJobApply's caller.
     */
    private fun trackAdaptedNowJobs(job: Job, analyticsContext: JobContextAnalytics) {
        try {
            val adaptedNowJobsEvent = AdaptedNowJobsEvent.create(job, analyticsContext, null)
            analyticsEventBus.publish(adaptedNowJobsEvent)
        } catch (e: AdaptedNowJobsEmptyException) {
            Logger.warn("No adapted now jobs, omitting")
        }
    }

    /**
     * Jobs that fail isTrackable send nothing. Otherwise the URL carries the current time and the
     * store's tracking session ID, both read fresh on each call.
     */
    private fun sendKosmosTrackingRequest(job: TrackableJob, analyticsContext: JobContextAnalytics) {
        if (job.isTrackable()) {
            val timestamp = timeProvider.now()
            val trackingSessionId = appAnalyticsRepository.getTrackingSessionId()
            val kosmosUrl = kosmosUrlCreator.buildJobClickUrl(job, analyticsContext, trackingSessionId, timestamp)
            safeExecuteGetRequest(kosmosUrl)
        }
    }

    private fun sendJobAnalyticsRequest(job: TrackableJob) {
        val url = job.jobAnalytics?.clickTrackingUrl
        safeExecuteGetRequest(url)
    }

    private fun sendMonsterHouseDetailView(job: Job, analyticsContext: JobContextAnalytics) {
        // Both conditions must hold: DURATION pricing and a DETAILED_VIEW presentation. A null
        // jobAdInfo counts as not DURATION.
        val shouldTrack =
            job.jobAdInfo?.pricingType == PricingType.DURATION && analyticsContext.presentationType == JobPresentationType.DETAILED_VIEW
        if (shouldTrack) {
            val timestamp = timeProvider.now()
            val url = monsterHouseUrlCreator.buildJobViewUrl(job, timestamp)
            safeExecuteGetRequest(url)
        }
    }

    suspend fun syncUser(userProfile: UserProfile?) {
        appAnalyticsRepository.syncUser(userProfile)
    }

    fun setTrackingEnabled(enabled: Boolean) {
        appAnalyticsRepository.setTrackingEnabled(enabled)
    }

    fun trackJobSaved(job: Job, jobContextAnalytics: JobContextAnalytics) {
        // The ID passed to saveJob comes from getSearchSessionId, not from getTrackingSessionId.
        val trackingSessionId = appAnalyticsRepository.getSearchSessionId()

        appAnalyticsRepository.saveJob(job.toTrackableJob(), jobContextAnalytics, trackingSessionId)

        // The store record is written before the bus event, and create receives null as its third
        // argument.
        val jobSavedEvent = JobSavedEvent.create(job, jobContextAnalytics, null)
        analyticsEventBus.publish(jobSavedEvent)
    }

    fun trackJobApply(job: Job, jobContextAnalytics: JobContextAnalytics) {
        appAnalyticsRepository.recordJobApply(job.toTrackableJob(), jobContextAnalytics)
        // A geo-detected apply marks the search session active; other applies leave the flag as it
        // is.
        if (jobContextAnalytics.isGeoDetected) {
            appAnalyticsRepository.setSearchSessionActive(true)
        }

        // The job's click-tracking URL is sent for applies from every screen except JOB_DETAILS.
        if (jobContextAnalytics.currentScreen != AppScreenName.JOB_DETAILS) {
            sendJobAnalyticsRequest(job.toTrackableJob())
        }
        val currentTime = timeProvider.now()

        trackAdaptedNowJobs(job, jobContextAnalytics)

        // Now jobs also get an apply-start request; its LogType depends on the job's
        // isCustomApply.
        if (job.toTrackableJob().isNowJob()) {
            val nowJobApplyUrl = monsterHouseUrlCreator.buildApplyStartUrl(job.toTrackableJob(), currentTime)
            safeExecuteGetRequest(nowJobApplyUrl)
        }
    }

    fun trackJobImpressions(jobs: List<TrackableJob>) {
        // Jobs without an impression URL are skipped. Each remaining URL launches its own request,
        // so 20 such jobs start 20 independent coroutines.
        jobs.mapNotNull { it.jobAnalytics?.impressionTrackingUrl }.forEach { safeExecuteGetRequest(it) }
    }

    fun trackTrackableJob(trackableJob: TrackableJob, jobContextAnalytics: JobContextAnalytics) {
        // The click request and the Kosmos request each decide on their own whether to send.
        sendJobAnalyticsRequest(trackableJob)
        sendKosmosTrackingRequest(trackableJob, jobContextAnalytics)
    }

    fun sendJobsBatch(jobs: List<TrackableJob>) {
        // An empty list never reaches the store.
        if (jobs.isNotEmpty()) {
            appAnalyticsRepository.sendJobsBatch(jobs)
        }
    }

    fun trackJobWithSource(
        job: Job,
        source: JobServiceSource,
        jobContextAnalytics: JobContextAnalytics,
        searchMetadata: SearchMetadata?
    ) {
        // The order is bus event, then store record, then the detail-view request, which may be
        // skipped.
        analyticsEventBus.publish(JobSourceEvent.create(job, source, jobContextAnalytics, searchMetadata))
        appAnalyticsRepository.recordJobSource(job, jobContextAnalytics)
        sendMonsterHouseDetailView(job, jobContextAnalytics)
    }

    fun setSearchSessionId(searchSessionId: String?) {
        appAnalyticsRepository.setSearchSessionId(searchSessionId)
    }
}
