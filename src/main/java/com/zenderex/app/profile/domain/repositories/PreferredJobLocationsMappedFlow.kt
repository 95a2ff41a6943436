/*
 * Turns a flow of nullable profile records into their preferred job locations. It reads through
 * preferences, so a null record, null preferences or a null list each emit an empty list.
 */
package com.zenderex.app.profile.domain.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profiledata.ProfileRecord

class PreferredJobLocationsMappedFlow(private val source: Flow<ProfileRecord?>) : Flow<List<DesiredLocationResponse>> {
    override suspend fun collect(collector: FlowCollector<List<DesiredLocationResponse>>) {
        source.collect { value: ProfileRecord? ->
            collector.emit(value?.preferences?.preferredJobLocations ?: listOf())
        }
    }
}
