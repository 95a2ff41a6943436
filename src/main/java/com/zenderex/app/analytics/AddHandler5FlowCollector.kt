/*
 * Passes on only ApplyStartEvent values and drops everything else, null included. Because the
 * check uses `is`, instances of any ApplyStartEvent subtype also reach the downstream collector.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent

class AddHandler5FlowCollector(private val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>)
  : kotlinx.coroutines.flow.FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    if (value is ApplyStartEvent) downstream.emit(value)
  }
}
