/*
 * Passes only SimilarJobClickedEvent values to the wrapped collector and quietly drops every other
 * value, null included.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector7(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // For example, a JobDetailsClickedEvent matches no branch, so emit returns without calling
        // the collector.
        when (value) {
            is SimilarJobClickedEvent -> collector.emit(value)
        }
    }
}
