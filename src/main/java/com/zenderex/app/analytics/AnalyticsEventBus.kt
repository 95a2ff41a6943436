package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * The app's analytics bus: screens, view models and interactors post [AnalyticsEvent]s to it, and
 * the analytics handlers collect them from its flow, each taking the types it reports.
 *
 * The flow goes by two names, [eventFlow] and [events], and posting by several ([emit], [post],
 * [track] and the rest), as the app calls them. An implementation gives one of [eventFlow] and
 * [events], and one of [emit] and [post]: each of the two defaults to the other.
 */
interface AnalyticsEventBus {

    /**
     * The events posted from now on, in posting order.
     */
    val eventFlow: SharedFlow<AnalyticsEvent>
        get() = events()

    fun events(): SharedFlow<AnalyticsEvent> = eventFlow

    /**
     * Hands [event] to the bus; it returns at once, the handlers receive the event on their own
     * coroutines.
     */
    fun emit(event: AnalyticsEvent) = post(event)

    fun post(event: AnalyticsEvent) {
        emit(event)
    }

    fun track(event: AnalyticsEvent) = post(event)

    fun send(event: AnalyticsEvent) = post(event)

    fun publish(event: AnalyticsEvent) = post(event)

    fun trackEvent(event: AnalyticsEvent) = post(event)

    fun trackScreen(event: AnalyticsEvent) = post(event)

    fun reportEvent(event: AnalyticsEvent) = post(event)

    fun eventAction(event: AnalyticsEvent) = post(event)
}
