/*
 * Passes only ApplyConfirmationSimilarJobClickEvent values to the wrapped collector and quietly
 * drops every other value, null included.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector9(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // For example, a SimilarJobClickedEvent matches no branch, so emit returns without calling
        // the collector.
        when (value) {
            is ApplyConfirmationSimilarJobClickEvent -> collector.emit(value)
        }
    }
}
