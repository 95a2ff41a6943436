/*
 * Passes only ApplyStartEvent values to the downstream collector; any other value, null included,
 * fails the is-check and is dropped.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import kotlinx.coroutines.flow.FlowCollector

class TypeFilterCollector2(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ApplyStartEvent)
            downstream.emit(value)
    }
}
