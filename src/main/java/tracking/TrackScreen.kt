package tracking

import analytics.ScreenName
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zenderex.app.analytics.AnalyticsTracker
import events.AnalyticsEvent
import org.koin.compose.koinInject

/**
 * Reports [screen] as viewed when it enters the composition, and again whenever [screen] changes.
 */
@Composable
fun TrackScreen(screen: ScreenName) {
    val analytics = koinInject<AnalyticsTracker>()
    LaunchedEffect(screen) {
        analytics.track(AnalyticsEvent(screen))
    }
}
