package events

import analytics.ScreenName

/**
 * A screen was shown to the user: [screen] is the screen, under the name analytics reports.
 *
 * The app names this event in several ways (screen view, page view, screen event); they are all
 * this class.
 */
data class AnalyticsEvent2(val screen: ScreenName) : AnalyticsEvent
