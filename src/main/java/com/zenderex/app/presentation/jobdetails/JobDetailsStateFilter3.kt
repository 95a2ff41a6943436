/*
 * Wraps a source flow so collectors receive only its JobFetchResult.Success values, through
 * JobDetailsStateFilterCollector3.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JobDetailsStateFilter3(
    private val source: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(JobDetailsStateFilterCollector3(collector))
    }
}
