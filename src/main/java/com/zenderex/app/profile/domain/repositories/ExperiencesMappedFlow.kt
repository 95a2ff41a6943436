/*
 * Turns a flow of nullable profile records into a flow of experience lists. It emits once for each
 * upstream value, in order, and sends an empty list when the record or its list is null.
 */
package com.zenderex.app.profile.domain.repositories

import experience.ExperienceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profiledata.ProfileRecord

class ExperiencesMappedFlow(private val source: Flow<ProfileRecord?>) : Flow<List<ExperienceItem>> {
    override suspend fun collect(collector: FlowCollector<List<ExperienceItem>>) {
        source.collect { value: ProfileRecord? ->
            collector.emit(value?.experiences ?: emptyList())
        }
    }
}
