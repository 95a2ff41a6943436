package analytics

import com.zenderex.app.analytics.AnalyticsEventBus
import events.AnalyticsEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * An analytics bus that reports nothing: what is posted to it is dropped, and its flow never
 * emits. For the places that must hold a bus but must not report.
 */
object NoOpAnalytics : AnalyticsEventBus {

    private val flow = MutableSharedFlow<AnalyticsEvent>()

    override fun events(): SharedFlow<AnalyticsEvent> = flow.asSharedFlow()

    /**
     * Drops [event].
     */
    override fun post(event: AnalyticsEvent) = Unit
}
