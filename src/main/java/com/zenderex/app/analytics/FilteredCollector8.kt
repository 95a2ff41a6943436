package com.zenderex.app.analytics

import jobevents.JobDetailsClickedEvent
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector8(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Anything but JobDetailsClickedEvent, null included, is skipped and never forwarded.
        when (value) {
            is JobDetailsClickedEvent -> collector.emit(value)
        }
    }
}
