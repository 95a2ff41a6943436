package com.zenderex.app.analytics

import appliedjobs.AppliedJobCardClickedEvent
import kotlinx.coroutines.flow.FlowCollector

class TypeFilterCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and every other type fail this check and are dropped.
        if (value is AppliedJobCardClickedEvent)
            downstream.emit(value)
    }
}
