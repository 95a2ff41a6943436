/*
 * Casts each value to JobFetchResult.Success and emits its job; any other value, null included,
 * makes the cast throw, so the upstream must already be filtered.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.presentation.jobdetails.JobFetchResult.Success as JobDetailsState
import kotlinx.coroutines.flow.FlowCollector

class JobDetailsStateJobCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit((value as JobDetailsState).job)
    }
}
