package com.zenderex.app.analytics.events

import analytics.ScreenName
import events.AnalyticsEvent

/**
 * A screen was shown to the user: [screen] is the screen, under the name analytics reports.
 */
data class ScreenViewedEvent(val screen: ScreenName) : AnalyticsEvent
