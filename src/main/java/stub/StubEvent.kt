package stub

import events.AnalyticsEvent

/**
 * The placeholder event the ad handler registers for; the app posts none of it.
 */
class StubEvent : AnalyticsEvent
