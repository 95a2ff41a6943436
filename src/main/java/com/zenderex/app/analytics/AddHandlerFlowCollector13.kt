/*
 * Wraps an upstream flow so that collectors receive only
 * RecommendedJobsNotificationPageImpressionEvent values, in upstream order. Each call to collect
 * starts a new collection of upstream.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddHandlerFlowCollector13(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // A null value fails this type check and is dropped, as is any other event
                    // type.
                    if (value is RecommendedJobsNotificationPageImpressionEvent) {
                        collector.emit(value)
                    }
                }
            }
        )
    }
}
