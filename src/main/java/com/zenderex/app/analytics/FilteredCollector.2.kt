package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // With no else branch, null and all other values are silently dropped.
        when (value) {
            is ApplySimilarJobSelectHeartEvent -> collector.emit(value)
        }
    }
}
