/*
 * Pushes one Unit into the given collector and suspends until it is taken.
 */
package com.zenderex.app.util

import kotlinx.coroutines.flow.FlowCollector

private suspend fun flatMapOnRestart1(collector: FlowCollector<Unit>) {
    collector.emit(value = Unit)
}
