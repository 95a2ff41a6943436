/*
 * Pairs a status with a job list, status first and list second.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.jobs.status.JobStatus

private object JobStateCombiner {
    suspend operator fun invoke(status: JobStatus, jobs: List<Any?>) =
        Pair(status, jobs)
}
