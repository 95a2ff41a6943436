/*
 * Emits the Loading value of FilterSpecialCharsUseCase once into whichever collector it is invoked
 * with, then returns.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.presentation.jobdetails.JobFetchResult as FilterSpecialCharsUseCase
import kotlinx.coroutines.flow.FlowCollector

private object EntryPointStart {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(FilterSpecialCharsUseCase.Loading)
    }
}
