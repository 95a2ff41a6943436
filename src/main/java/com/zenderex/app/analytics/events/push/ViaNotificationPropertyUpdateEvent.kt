package com.zenderex.app.analytics.events.push

import events.AnalyticsEvent

/**
 * Whether the current session was opened from a notification ([isCurrentlyOpen]); reported as the
 * user property "via_notification", read as [value].
 */
data class ViaNotificationPropertyUpdateEvent(val isCurrentlyOpen: Boolean) : AnalyticsEvent {

    val value: Boolean
        get() = isCurrentlyOpen
}
