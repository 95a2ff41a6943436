/*
 * Forwards every value of the entry-point state flow built for the held model into the collector;
 * the Unit argument carries nothing.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class JobDetailsRestartFlatMap(
    private val model: JobDetailsViewModel
) : suspend (FlowCollector<Any?>, Unit) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        unit: Unit
    ) {
        collector.emitAll(
            JobDetailsViewModel.createEntryPointStateOf(
                model
            )
        )
    }
}
