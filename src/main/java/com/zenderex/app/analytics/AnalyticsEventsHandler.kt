package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Base of the analytics handlers: each handler registers, with [addHandler], one function per
 * event type it reports, and from then on receives every event of that type posted to the bus.
 *
 * The handlers' work runs on [scope], on the dispatcher given; a failure in one collection leaves
 * the others running.
 */
abstract class AnalyticsEventsHandler(
    analyticsEventBus: AnalyticsEventBus,
    dispatcher: CoroutineDispatcher,
) {

    val eventBus: AnalyticsEventBus = analyticsEventBus

    protected val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Calls [handler] with each event of type [T] (or a subtype) posted to the bus from now on,
     * one at a time, in posting order.
     */
    protected inline fun <reified T : AnalyticsEvent> addHandler(noinline handler: suspend (T) -> Unit) {
        addHandler(T::class.java, handler)
    }

    @PublishedApi
    internal fun <T : AnalyticsEvent> addHandler(type: Class<T>, handler: suspend (T) -> Unit) {
        scope.launch {
            eventBus.events()
                .filterIsInstance(type.kotlin)
                .collect(ActionCollector(handler))
        }
    }
}
