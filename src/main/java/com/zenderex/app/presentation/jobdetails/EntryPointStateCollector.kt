/*
 * Turns each upstream job-load outcome into one FilterSpecialCharsUseCase state for the downstream
 * collector. A successful load first sends the model's click event, then becomes a JobDetailsState
 * built from the same job, similar jobs and tags. A retry is handed to the model, and the state it
 * returns is emitted instead.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.FlowCollector

internal class EntryPointStateCollector(
    private val collector: FlowCollector<FilterSpecialCharsUseCase>,
    private val model: JobDetailsViewModel,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a CloseProfileCommand throws ClassCastException here, before
        // anything is emitted.
        val closeProfileCommand = value as CloseProfileCommand

        val jobDetailsState = when (closeProfileCommand) {
            is CloseProfileCommand.JobLoadSuccess -> {
                model.sendJobClickEventOf(
                    job = closeProfileCommand.job,
                    fromSearch = closeProfileCommand.fromSearch,
                    utmTags = closeProfileCommand.utmTags,
                )
                FilterSpecialCharsUseCase.JobDetailsState(
                    job = closeProfileCommand.job,
                    similarJobs = closeProfileCommand.similarJobs,
                    utmTags = closeProfileCommand.utmTags,
                )
            }

            is CloseProfileCommand.JobLoadRetry -> {
                model.fetchJobOf(closeProfileCommand)
            }
        }
        collector.emit(jobDetailsState)
    }
}
