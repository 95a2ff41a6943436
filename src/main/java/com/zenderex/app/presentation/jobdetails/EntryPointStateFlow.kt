/*
 * Cold flow that maps an untyped upstream of job-load outcomes to states; each collect wraps the
 * caller's collector in a fresh EntryPointStateCollector sharing the same model.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class EntryPointStateFlow(
    private val upstream: Flow<Any?>,
    private val model: JobDetailsViewModel,
) : Flow<FilterSpecialCharsUseCase> {
    override suspend fun collect(collector: FlowCollector<FilterSpecialCharsUseCase>) {
        upstream.collect(
            EntryPointStateCollector(collector, model)
        )
    }
}
