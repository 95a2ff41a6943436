package tracking

import events.AnalyticsEvent

/**
 * The user completed the web authentication (signed in or signed up).
 */
data object AuthenticationEvent : AnalyticsEvent
