/*
 * Turns each FilterSpecialCharsUseCase state into a flow of UI values and emits all of them into
 * the collector, returning only after that flow completes.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.presentation.jobdetails.FilterSpecialCharsUseCase.ErrorKind
import com.zenderex.app.presentation.jobdetails.FilterSpecialCharsUseCase.JobDetailsState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class JobDetailsStateFlatMap(
    private val model: JobDetailsViewModel
) : suspend (FlowCollector<Any?>, FilterSpecialCharsUseCase) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        state: FilterSpecialCharsUseCase
    ) {
        // There is no else branch because the three cases cover every FilterSpecialCharsUseCase,
        // so a new subtype stops this from compiling until it is handled here.
        collector.emitAll(
            when (state) {
                is JobDetailsState -> JobDetailsViewModel.buildJobViewStateOf(
                    model,
                    state.job,
                    state.contextAnalytics
                )

                is ErrorKind -> JobDetailsViewModel.buildErrorState(model, state)
                // Idle emits exactly one Loading value with an empty list and then completes.
                FilterSpecialCharsUseCase.Idle -> flowOf(
                    JobDetailsUiState.Loading(
                        emptyList()
                    )
                )
            }
        )
    }
}
