/*
 * Wraps an upstream flow so that each collection routes its values through
 * AmplitudeEventFlowCollector6 before they reach the downstream collector.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AmplitudeEventFlow6(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(AmplitudeEventFlowCollector6(collector))
    }
}
