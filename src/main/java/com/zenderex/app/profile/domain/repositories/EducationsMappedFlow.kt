/*
 * Turns a flow of nullable profile records into a flow of their education lists. Each upstream
 * value gives exactly one emission, in order, and an empty list stands in for null.
 */
package com.zenderex.app.profile.domain.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profiledata.ProfileRecord

class EducationsMappedFlow(private val source: Flow<ProfileRecord?>) : Flow<List<EducationItem>> {
    override suspend fun collect(collector: FlowCollector<List<EducationItem>>) {
        source.collect { value: ProfileRecord? ->
            collector.emit(value?.educations ?: emptyList())
        }
    }
}
