package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector

/**
 * Source is still collected to completion even though downstream never receives values.
 */
class InlinedFlowCollector18(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<Any> {
    // Drops every value; nothing is passed on downstream.
    override suspend fun emit(value: Any) = Unit
}
