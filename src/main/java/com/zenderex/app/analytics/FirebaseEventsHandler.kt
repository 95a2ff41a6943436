/*
 * Sends three analytics event types to Firebase Analytics: a push open is logged as
 * "push_notification_opened" with factory-built parameters, a notification property update sets a
 * user property, and a clear event resets analytics data. The base class receives the tracker and
 * dispatcher, and each handler looks up the Firebase instance again on every call.
 */
package com.zenderex.app.analytics

import com.google.firebase.analytics.FirebaseAnalytics as FirebaseAnalyticsLogger
import android.os.Bundle
import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import com.zenderex.app.analytics.events.push.AppOpenViaPushEvent
import com.zenderex.app.analytics.events.push.ViaNotificationPropertyUpdateEvent
import com.zenderex.app.analytics.factories.FirebaseEventDataFactory
import firebase.AnalyticsInstances
import kotlinx.coroutines.CoroutineDispatcher

internal class FirebaseEventsHandler(
    private val firebaseEventDataFactory: FirebaseEventDataFactory,
    analyticsEventBus: AnalyticsTracker,
    coroutineDispatcher: CoroutineDispatcher
) : AnalyticsEventsHandler(analyticsEventBus, coroutineDispatcher) {

    /**
     * Registrations run in init, so all three handlers are in place once construction finishes.
     */
    init {
        addHandler<AppOpenViaPushEvent>(::handleAppOpensViaPushEvent)

        addHandler<ViaNotificationPropertyUpdateEvent>(::handleViaNotificationPropertyUpdateEvent)

        addHandler<UserPropertiesClearedEvent>(::handleCleanUserDataEvent)
    }

    /**
     * Tracks when a push notification is opened
     */
    private fun handleAppOpensViaPushEvent(
        event: AppOpenViaPushEvent,
    ) {
        val bundle: Bundle = firebaseEventDataFactory.createBundle(event)
        FirebaseAnalyticsLogger.getInstance(AnalyticsInstances.firebase)
            .logEvent(
                "push_notification_opened",
                bundle
            )
    }

    /**
     * Clears all user properties
     */
    private fun handleCleanUserDataEvent(event: UserPropertiesClearedEvent) {
        // The event carries nothing used here, and the reset applies to the whole Firebase
        // instance.
        FirebaseAnalyticsLogger.getInstance(AnalyticsInstances.firebase)
            .resetAnalyticsData()
    }

    /**
     * Tracks via notification property update
     */
    private fun handleViaNotificationPropertyUpdateEvent(
        event: ViaNotificationPropertyUpdateEvent,
    ) {
        // Firebase user properties take string values, so the value is stored in its toString
        // form.
        FirebaseAnalyticsLogger.getInstance(AnalyticsInstances.firebase)
            .setUserProperty(
                "via_notification",
                event.value.toString()
            )
    }
}
