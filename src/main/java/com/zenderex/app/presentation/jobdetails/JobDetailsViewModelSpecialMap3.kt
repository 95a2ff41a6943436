/*
 * Projects a JobDetailsState flow onto each state's nullable job; every collect starts a new
 * source collection through a JobDetailsViewModelSpecialMap3Collector.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JobDetailsViewModelSpecialMap3(
    private val source: Flow<FilterSpecialCharsUseCase.JobDetailsState>
) : Flow<Job?> {

    override suspend fun collect(collector: FlowCollector<Job?>) {
        source.collect(
            JobDetailsViewModelSpecialMap3Collector(
                collector = collector

            )
        )
    }
}
