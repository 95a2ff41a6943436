/*
 * Filters an upstream flow lazily: each collect wraps the given collector in a new
 * AddHandler3FlowCollector, so only AdPlacement values get through.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow

class AddHandler3Flow(private val upstream: Flow<Any?>) : Flow<Any?> {
  override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
    upstream.collect(AddHandler3FlowCollector(collector))
  }
}
