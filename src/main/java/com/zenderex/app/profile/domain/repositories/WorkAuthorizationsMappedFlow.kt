/*
 * Turns a flow of nullable profile records into their work authorization lists. It emits once for
 * each upstream value, and an empty list replaces a null record or list.
 */
package com.zenderex.app.profile.domain.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profiledata.ProfileRecord

class WorkAuthorizationsMappedFlow(private val source: Flow<ProfileRecord?>) : Flow<List<WorkAuthorizationItem>> {
    override suspend fun collect(collector: FlowCollector<List<WorkAuthorizationItem>>) {
        source.collect { value: ProfileRecord? ->
            collector.emit(value?.workAuthorizations ?: emptyList())
        }
    }
}
