/*
 * Turns a flow of nullable profile records into their visibility status id. Unlike the list flows,
 * it does not substitute a default, so a null record or null preferences emits null downstream.
 */
package com.zenderex.app.profile.domain.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profiledata.ProfileRecord

class ProfileVisibilityStatusIdMappedFlow(private val source: Flow<ProfileRecord?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect { value: ProfileRecord? ->
            collector.emit(value?.preferences?.profileVisibilityStatusId)
        }
    }
}
