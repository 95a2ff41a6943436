package com.zenderex.app.jobs.apply.presentation

import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import jobmodel.Job

/**
 * Where the apply confirmation screen goes next, as its view models ask for it: the applications
 * sent, the saved jobs, back, the details of a similar job or a retry after a failure.
 */
sealed interface ApplyCommand {

    /** Opens the details of the similar [job] ([jobDetailsParams]). */
    data class JobDetailsState(val job: Job, val jobDetailsParams: JobDetailsArgs) : ApplyCommand

    /** Shows the retry dialog of a failure ([dialogParams]). */
    class RetryState(val dialogParams: ErrorState) : ApplyCommand
}
