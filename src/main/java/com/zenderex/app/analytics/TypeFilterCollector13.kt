package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream is still collected to completion; only its values are discarded.
 */
class TypeFilterCollector13(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Drops every value; nothing is passed on to the downstream collector.
    }
}
