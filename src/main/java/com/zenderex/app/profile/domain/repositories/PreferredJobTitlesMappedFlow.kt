/*
 * Turns a flow of nullable profile records into their preferred job titles. It reads through
 * preferences, so a null anywhere along record, preferences or list becomes an empty list, one
 * emission per record.
 */
package com.zenderex.app.profile.domain.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profiledata.ProfileRecord

class PreferredJobTitlesMappedFlow(private val source: Flow<ProfileRecord?>) : Flow<List<PreferredJobTitle.JobTitleLegacyItem>> {
    override suspend fun collect(collector: FlowCollector<List<PreferredJobTitle.JobTitleLegacyItem>>) {
        source.collect { value: ProfileRecord? ->
            collector.emit(value?.preferences?.preferredJobTitles ?: listOf())
        }
    }
}
