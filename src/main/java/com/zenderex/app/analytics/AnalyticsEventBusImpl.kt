/*
 * Lets callers that cannot suspend publish analytics events: each emit starts a coroutine on the
 * given dispatcher, which hands the event to every current collector of eventFlow.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AnalyticsEventBusImpl(
    mainDispatcher: CoroutineDispatcher
) : AnalyticsTracker {

    private val scope = CoroutineScope(mainDispatcher + SupervisorJob())
    /**
     * With no replay or buffer, an event sent while nobody collects is lost.
     */
    private val events = MutableSharedFlow<AnalyticsEvent>()

    override val eventFlow: SharedFlow<AnalyticsEvent>
        get() = events.asSharedFlow()

    override fun emit(event: AnalyticsEvent) {
        scope.launch {
            events.emit(event)
        }
    }
}
