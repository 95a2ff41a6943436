/*
 * Forwards only SimilarJobClickedEvent values to the wrapped collector and drops the rest.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent
import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector2(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * A null value fails the is check, so it is dropped too.
     */
    override suspend fun emit(value: Any?) { if (value is SimilarJobClickedEvent) downstream.emit(value) }
}
