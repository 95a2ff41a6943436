/*
 * Passes each JobFetchResult.Success value on to the wrapped collector and silently drops
 * everything else, null included, since null fails the is-check.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.presentation.jobdetails.JobFetchResult.Success as JobDetailsState
import kotlinx.coroutines.flow.FlowCollector

class JobDetailsStateFilterCollector2(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is JobDetailsState) {
            collector.emit(value)
        }
    }
}
