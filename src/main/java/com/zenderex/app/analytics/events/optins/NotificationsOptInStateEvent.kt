package com.zenderex.app.analytics.events.optins

import events.AnalyticsEvent

/**
 * The state of the user's notification opt-in on this device, as found once by the opt-in
 * investigation: whether the user opted in ([isOptedIn]), whether the system lets the app notify
 * ([isNotificationsEnabled]), the device's id and the user's id (empty when signed out).
 */
data class NotificationsOptInStateEvent(
    val isOptedIn: Boolean,
    val deviceId: String?,
    val isNotificationsEnabled: Boolean,
    val userId: String,
) : AnalyticsEvent
