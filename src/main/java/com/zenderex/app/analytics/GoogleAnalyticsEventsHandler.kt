/*
 * Forwards five kinds of analytics events from the event bus to GtmManager, with one private
 * handler for each event type. Registration happens in the init block, so the handlers are wired
 * as soon as an instance exists; the bus and dispatcher are passed straight to the base class. Job
 * events are first turned into a trackable job by the mapper, while impression events pass only
 * their name.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.DislikeJobEvent
import com.zenderex.app.analytics.events.jobs.SaveJobEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import com.zenderex.app.analytics.events.optins.NotificationsOptInStateEvent
import tracking.TrackableJobMapper as JobModelConverter
import gtm.GtmManager
import kotlinx.coroutines.CoroutineDispatcher

class GoogleAnalyticsEventsHandler(
    private val gtmManager: GtmManager,
    analyticsEventBus: AnalyticsEventBus,
    coroutineDispatcher: CoroutineDispatcher
) : AnalyticsEventsHandler(analyticsEventBus, coroutineDispatcher) {

    init {
        // Each handler collects only the events of its own type from the bus
        addHandler<ApplyConfirmationSimilarJobsImpressionEvent>(::handleApplyConfirmationJobImpressionsEvent)
        addHandler<SaveJobEvent>(::handleSaveJobEvent)
        addHandler<RecommendedJobsNotificationPageImpressionEvent>(::handleRecommendedJobsNotificationImpressionsEvent)
        addHandler<NotificationsOptInStateEvent>(::handleNotificationOptInStateEvent)
        addHandler<DislikeJobEvent>(::handleDislikeJobEvent)
    }

    private fun handleApplyConfirmationJobImpressionsEvent(event: ApplyConfirmationSimilarJobsImpressionEvent) {
        // Only the event name reaches GTM; any other fields of the impression event are not
        // forwarded.
        gtmManager.trackEvent(event.eventName)
    }

    private fun handleDislikeJobEvent(event: DislikeJobEvent) {
        // Dislikes use the generic trackJobEvent, while saves have their own tracking call; both
        // keep the event's source.
        gtmManager.trackJobEvent(
            jobModel = JobModelConverter.toTrackableJob(event.job),
            source = event.source
        )
    }

    private fun handleNotificationOptInStateEvent(event: NotificationsOptInStateEvent) {
        // The event is passed as is, with no mapping step in this class.
        gtmManager.trackNotificationOptIn(event)
    }

    private fun handleRecommendedJobsNotificationImpressionsEvent(event: RecommendedJobsNotificationPageImpressionEvent) {
        // Uses the same name-only tracking as the apply-confirmation impressions.
        gtmManager.trackEvent(event.eventName)
    }

    private fun handleSaveJobEvent(event: SaveJobEvent) {
        gtmManager.trackSaveJobEvent(
            jobModel = JobModelConverter.toTrackableJob(event.job),
            source = event.source
        )
    }
}
