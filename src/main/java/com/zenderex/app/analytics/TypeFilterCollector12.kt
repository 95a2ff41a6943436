/*
 * Passes only RecommendedJobsNotificationJobClickEvent values to the downstream collector; every
 * other value, null included, fails the is-check and is silently dropped.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent

class TypeFilterCollector12(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is RecommendedJobsNotificationJobClickEvent)
            downstream.emit(value)
    }
}
