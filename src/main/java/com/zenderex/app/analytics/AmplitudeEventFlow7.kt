/*
 * Wraps an upstream flow so that each collection routes its values through
 * AmplitudeEventFlowCollector7 before they reach the downstream collector.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AmplitudeEventFlow7(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(AmplitudeEventFlowCollector7(collector))
    }
}
