package events

import analytics.ScreenName
import com.zenderex.app.analytics.events.ScreenViewedEvent

/**
 * Something that happened in the app and that the analytics bus carries to its handlers. Every
 * event the bus takes is one; handlers pick the ones they want by type.
 *
 * `AnalyticsEvent(screen)` is the screen-view event, the one screens post when they show.
 */
interface AnalyticsEvent {

    companion object {

        /**
         * The event that reports [screen] as viewed.
         */
        operator fun invoke(screen: ScreenName): AnalyticsEvent = ScreenViewedEvent(screen)
    }
}
