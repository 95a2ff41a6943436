/*
 * Wraps each list received from upstream in an error view state chosen by the kind fixed at
 * construction.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorViewStateCollector(
    private val collector: FlowCollector<Navigator2.ErrorViewState>,
    private val kind: FilterSpecialCharsUseCase.ErrorKind,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val errors = value as List<*>

        // Both branches carry the same list, so the kind alone picks the state: Transient gives
        // ErrorsLoaded even for an empty list, and Permanent gives ErrorsEmpty even for a
        // non-empty one.
        val state = when (kind) {
            FilterSpecialCharsUseCase.ErrorKind.Transient -> Navigator2.ErrorViewState.ErrorsLoaded(errors)
            FilterSpecialCharsUseCase.ErrorKind.Permanent -> Navigator2.ErrorViewState.ErrorsEmpty(errors)
        }
        collector.emit(state)
    }
}
