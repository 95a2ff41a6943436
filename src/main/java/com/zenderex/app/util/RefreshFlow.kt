/*
 * Manual refresh signal exposed as a Flow: refresh() suspends until every current collector gets
 * Unit, and with no collectors the event is lost.
 */
package com.zenderex.app.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class RefreshFlow : Flow<Unit> {
    private val refreshEvents = MutableSharedFlow<Unit>()

    override suspend fun collect(collector: FlowCollector<Unit>) {
        refreshEvents.collect(collector)
    }

    suspend fun refresh() {
        refreshEvents.emit(Unit)
    }
}
