package tracking

import com.zenderex.app.analytics.AnalyticsTracker

/**
 * Reports the user's account events to the analytics bus.
 */
class EventTrackingInteractor(
    private val analyticsTracker: AnalyticsTracker,
) {

    /**
     * The user signed in (or signed up) through the web authentication.
     */
    fun trackAuthentication() {
        analyticsTracker.track(AuthenticationEvent)
    }
}
