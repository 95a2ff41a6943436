/*
 * Cold flow that adapts an untyped upstream into error view states; every collect creates its own
 * ErrorViewStateCollector, so the kind stays fixed for this flow's lifetime.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ErrorViewStateFlow(
    private val upstream: Flow<Any?>,
    private val kind: FilterSpecialCharsUseCase.ErrorKind,
) : Flow<Navigator2.ErrorViewState> {
    override suspend fun collect(collector: FlowCollector<Navigator2.ErrorViewState>) {
        upstream.collect(
            ErrorViewStateCollector(collector, kind)
        )
    }
}
