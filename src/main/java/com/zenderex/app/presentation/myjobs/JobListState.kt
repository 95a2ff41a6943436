package com.zenderex.app.presentation.myjobs

import com.zenderex.app.domain.job.model.v2.JobId
import jobcard.JobCardInfo
import jobmodel.Job

/**
 * A job tracker list as shown: each job with its card, in list order.
 */
data class JobListState(val jobs: Map<Job, JobCardInfo>) {

    val size: Int
        get() = jobs.size

    /**
     * The cards, in list order.
     */
    val cards: List<JobCardInfo>
        get() = jobs.values.toList()

    fun findJob(jobId: String): Job? = jobs.keys.firstOrNull { it.jobId == jobId }

    fun findById(jobId: JobId): Job? = findJob(jobId.value)

    fun findById(jobId: String): Job? = findJob(jobId)

    companion object {
        val Empty = JobListState(emptyMap())
    }
}
