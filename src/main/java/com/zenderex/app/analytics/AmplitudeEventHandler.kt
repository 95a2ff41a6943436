/*
 * Translates app analytics events into Amplitude calls. The init block pairs each event class with
 * one private handler through addHandler; the base class receives the tracker and dispatcher. Most
 * handlers wrap the event's job fields in AmplitudePayloads.jobPayload and put the result in a
 * one-item list. They then build an event payload with the search and listing info and call track
 * with a fixed event name on the Amplitude instance fetched at construction. Two event types skip
 * track and go to the manager to clear or update user properties.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent2 as ScreenViewedEvent
import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import com.zenderex.app.analytics.events.jobs.DislikeJobEvent
import com.zenderex.app.analytics.events.jobs.JobViewEvent
import com.zenderex.app.analytics.events.jobs.SaveJobEvent
import com.zenderex.app.analytics.events.jobs.UnsaveJobEvent
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import com.zenderex.app.analytics.events.resume.ResumeUploadEvent

import com.amplitude.android.Amplitude
import com.zenderex.app.data.analytics.AmplitudeManager
import com.zenderex.app.data.analytics.clearUserData
import com.zenderex.app.data.analytics.updateUserProperties
import com.zenderex.app.data.analytics.amplitude.AmplitudePayloads

import kotlinx.coroutines.CoroutineDispatcher

/**
 * amplitudeManager is kept as a field because the user-property handlers call it after
 * construction, while the tracker and dispatcher are only handed to the base class.
 */
class AmplitudeEventHandler(
    private val amplitudeManager: AmplitudeManager,
    analyticsEventBus: AnalyticsTracker,
    ioDispatcher: CoroutineDispatcher,
) : AnalyticsEventsHandler(analyticsEventBus, ioDispatcher) {

    /**
     * Read once when the object is built, so every track call below uses this same instance rather
     * than asking the manager again.
     */
    private val amplitude: Amplitude = amplitudeManager.getAmplitude()

    /**
     * Each event class appears once here with its own handler; an event class left out of this
     * list gets no Amplitude call from this class.
     */
    init {
        addHandler<JobViewEvent>(::handleJobViewEvent)
        addHandler<CardApplyStartEvent>(::handleDirectCardApplyClickedEvent)
        addHandler<DislikeJobEvent>(::handleDislikeJobEvent)
        addHandler<SaveJobEvent>(::handleJobSavedEvent)
        addHandler<ApplyStartEvent>(::handleApplyStartEvent)
        addHandler<ApplyCompleteEvent>(::handleApplyCompleteEvent)
        addHandler<ResumeUploadEvent>(::handleResumeUploadEvent)
        addHandler<UnsaveJobEvent>(::handleUnsaveJobEvent)
        addHandler<JobPageImpressionEvent>(::handlePageImpressionEvent)
        addHandler<ScreenViewedEvent>(::handleScreenViewedEvent)
        addHandler<UserPropertiesClearedEvent>(::handleCleanUserDataEvent)
        addHandler<UserPropertiesUpdatedEvent>(::handleNewUserPropertiesEvent)
    }

    /**
     * Unlike the save, view, dislike and unsave handlers, this one passes the event's jobTitle. It
     * also uses applyCompletePayload, which takes extra tracking values.
     */
    private fun handleApplyCompleteEvent(event: ApplyCompleteEvent) {
        val jobs = listOf(
            AmplitudePayloads.jobPayload(
                jobId = event.jobId,
                listingInfo = event.listingInfo,
                jobTitle = event.jobTitle,
                companyId = event.company.companyId,
                location = event.location,
            ),
        )
        val payload = AmplitudePayloads.applyCompletePayload(
            jobs = jobs,
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
            trackingValues = buildMap {
                // The same constant value is attached to every apply-complete event; nothing from
                // the event feeds this map.
                put("lead_collection", "not specified")
            },
        )
        amplitude.track(eventType = "Job Apply Complete", payload)
    }

    private fun handleApplyStartEvent(event: ApplyStartEvent) {
        val payload = AmplitudePayloads.eventPayload(
            jobs = listOf(
                AmplitudePayloads.jobPayload(
                    jobId = event.jobId,
                    listingInfo = event.listingInfo,
                    jobTitle = event.jobTitle,
                    companyId = event.company.companyId,
                    location = event.location,
                ),
            ),
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        // This is the same name as the second event sent by handleDirectCardApplyClickedEvent, so
        // a card apply and a regular apply start both count as "Job Apply Start".
        amplitude.track(eventType = "Job Apply Start", payload)
    }

    /**
     * The event carries nothing needed here, but the parameter must stay so the method reference
     * matches the handler type in init; the suppression silences the unused warning.
     */
    private fun handleCleanUserDataEvent(@Suppress("UNUSED_PARAMETER") event: UserPropertiesClearedEvent) {
        amplitudeManager.clearUserData()
    }

    /**
     * Sends "Job View" and then "Job Apply Start" in that order, both built from the same event
     * fields including the title, so a card click counts as both a view and an apply start.
     */
    private fun handleDirectCardApplyClickedEvent(event: CardApplyStartEvent) {
        val viewPayload = AmplitudePayloads.eventPayload(
            jobs = listOf(
                AmplitudePayloads.jobPayload(
                    jobId = event.jobId,
                    listingInfo = event.listingInfo,
                    jobTitle = event.jobTitle,
                    companyId = event.company.companyId,
                    location = event.location,
                ),
            ),
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        amplitude.track(eventType = "Job View", viewPayload)

        val applyStartPayload = AmplitudePayloads.eventPayload(
            jobs = listOf(
                AmplitudePayloads.jobPayload(
                    jobId = event.jobId,
                    listingInfo = event.listingInfo,
                    jobTitle = event.jobTitle,
                    companyId = event.company.companyId,
                    location = event.location,
                ),
            ),
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        amplitude.track(eventType = "Job Apply Start", applyStartPayload)
    }

    private fun handleDislikeJobEvent(event: DislikeJobEvent) {
        // Passes null for the job title, as the save, view and unsave handlers also do; only the
        // apply-related handlers send it.
        val payload = AmplitudePayloads.eventPayload(
            jobs = listOf(
                AmplitudePayloads.jobPayload(
                    jobId = event.jobId,
                    listingInfo = event.listingInfo,
                    jobTitle = null,
                    companyId = event.company.companyId,
                    location = event.location,
                ),
            ),
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        amplitude.track(eventType = "Job Dislike", payload)
    }

    /**
     * All three parts come from the impression through ImpressionExtractor; every chunk sent
     * shares the same search and listing info.
     */
    private fun trackPageImpressions(event: JobPageImpressionEvent) {
        val jobs = ImpressionExtractor.jobs(event.impression)
        val searchInfo = ImpressionExtractor.searchInfo(event.impression)
        val listingInfo = ImpressionExtractor.listingInfo(event.impression)

        // One "Job Impression" event per chunk of up to 10 jobs
        val jobChunkPayloads = jobs.chunked(10) { payloads ->
            AmplitudePayloads.eventPayload(
                jobs = payloads,
                searchInfo = searchInfo,
                listingInfo = listingInfo,
            )
        }

        // For 23 extracted jobs, chunked yields lists of 10, 10 and 3, so three "Job Impression"
        // events are tracked in that order; with no jobs, no event is tracked.
        jobChunkPayloads.forEach { payload ->
            amplitude.track(eventType = "Job Impression", payload)
        }
    }

    private fun handleJobSavedEvent(event: SaveJobEvent) {
        val payload = AmplitudePayloads.eventPayload(
            jobs = listOf(
                AmplitudePayloads.jobPayload(
                    jobId = event.jobId,
                    listingInfo = event.listingInfo,
                    jobTitle = null,
                    companyId = event.company.companyId,
                    location = event.location,
                ),
            ),
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        amplitude.track(eventType = "Job Save", payload)
    }

    private fun handleJobViewEvent(event: JobViewEvent) {
        val payload = AmplitudePayloads.eventPayload(
            jobs = listOf(
                AmplitudePayloads.jobPayload(
                    jobId = event.jobId,
                    listingInfo = event.listingInfo,
                    jobTitle = null,
                    companyId = event.company.companyId,
                    location = event.location,
                ),
            ),
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        amplitude.track(eventType = "Job View", payload)
    }

    private fun handleNewUserPropertiesEvent(event: UserPropertiesUpdatedEvent) {
        // The properties go straight to the manager's extension function; no track call is made
        // for this event.
        amplitudeManager.updateUserProperties(event.properties)
    }

    /**
     * Only forwards to trackPageImpressions, which does the chunking.
     */
    private fun handlePageImpressionEvent(event: JobPageImpressionEvent) {
        trackPageImpressions(event)
    }

    private fun handleResumeUploadEvent(event: ResumeUploadEvent) {
        // The payload is built from the resume alone, with no job, search or listing info.
        val payload = AmplitudePayloads.resumePayload(resume = event.resume)
        amplitude.track(eventType = "Resume Upload", payload)
    }

    private fun handleScreenViewedEvent(event: ScreenViewedEvent) {
        val payload = AmplitudePayloads.screenPayload(screen = event.screen)
        // The event name string is passed as is, brackets included.
        amplitude.track(eventType = "[Amplitude] Screen Viewed", payload)
    }

    private fun handleUnsaveJobEvent(event: UnsaveJobEvent) {
        // Built as a separate list first, but yields the same shape of payload as the save
        // handler, only under "Job Unsave".
        val jobs = listOf(
            AmplitudePayloads.jobPayload(
                jobId = event.jobId,
                listingInfo = event.listingInfo,
                jobTitle = null,
                companyId = event.company.companyId,
                location = event.location,
            ),
        )
        val payload = AmplitudePayloads.eventPayload(
            jobs = jobs,
            searchInfo = event.searchInfo,
            listingInfo = event.listingInfo,
        )
        amplitude.track(eventType = "Job Unsave", payload)
    }
}
