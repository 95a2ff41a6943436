/*
 * Passes only AppliedJobCardClickedEvent values downstream; every other value, null included,
 * fails the is-check and is dropped.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent
import kotlinx.coroutines.flow.FlowCollector

class TypeFilterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is AppliedJobCardClickedEvent)
            downstream.emit(value)
    }
}
