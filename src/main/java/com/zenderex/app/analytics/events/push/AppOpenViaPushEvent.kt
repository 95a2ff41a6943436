package com.zenderex.app.analytics.events.push

import events.AnalyticsEvent

/**
 * The app was opened from a push notification; [uuid] identifies the notification.
 */
data class AppOpenViaPushEvent(val uuid: String) : AnalyticsEvent
