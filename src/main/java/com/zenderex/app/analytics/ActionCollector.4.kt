package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector

/**
 * emit waits for the action, so values are handled one at a time, in order.
 */
internal class ActionCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) = invokeAction(value)

    private suspend fun invokeAction(event: T) {
        action(event)
    }
}
