/*
 * Reads the job from each state and forwards it downstream.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.FlowCollector

class JobDetailsViewModelSpecialMap3Collector(
    private val collector: FlowCollector<Job?>

) : FlowCollector<FilterSpecialCharsUseCase.JobDetailsState> {

    override suspend fun emit(value: FilterSpecialCharsUseCase.JobDetailsState) {
        val transformed = run { value.job }
        // A null job is emitted as null, not skipped.
        collector.emit(transformed)
    }
}
