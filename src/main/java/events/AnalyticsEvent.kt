package events

import analytics.ScreenName

/**
 * Something that happened in the app and that the analytics bus carries to its handlers. Every
 * event the bus takes is one; handlers pick the ones they want by type.
 *
 * `AnalyticsEvent(screen)` is the screen-view event ([AnalyticsEvent2]), the one screens post when
 * they show.
 */
interface AnalyticsEvent {

    companion object {

        /**
         * The event that reports [screen] as viewed.
         */
        operator fun invoke(screen: ScreenName): AnalyticsEvent = AnalyticsEvent2(screen)
    }
}
