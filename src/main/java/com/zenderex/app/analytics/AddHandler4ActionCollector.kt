/*
 * Wraps a suspend action as a flow collector, casting each value to AnalyticsEvent; a null or
 * other-typed value makes the cast throw.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

class AddHandler4ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit)
  : kotlinx.coroutines.flow.FlowCollector<Any?> {
  override suspend fun emit(value: Any?) = action(value as AnalyticsEvent)
}
