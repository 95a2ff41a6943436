/*
 * Derives live status for one job by observing three repositories. Disliked and liked ID sets
 * collapse into a SavedStatus, the applied-job record maps to a CloseProfileCommand, and jobStatus
 * joins both with the job's own activeStatus into a JobStatus. Because combine emits only after
 * every source has emitted once, and then again on each change, no status appears until all
 * repositories report.
 */
package com.zenderex.app.jobs.status

import com.zenderex.app.apply.domain.AppliedJobsRepository
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.disliked.DislikedRepository
import com.zenderex.app.jobs.liked.LikedJobsRepository
import jobmodel.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class JobStatusInteractor(
    private val appliedJobsRepository: AppliedJobsRepository,
    private val likedRepository: LikedJobsRepository,
    private val dislikedRepository: DislikedRepository
) {
    /**
     * Membership uses JobId equality on the wrapped id.
     */
    private fun dislikedStatus(jobId: String): Flow<Boolean> =
        dislikedRepository.getDislikedJobsIdsFlow().map { it.contains(JobId(jobId)) }

    private fun likedStatus(jobId: String): Flow<Boolean> =
        likedRepository.getLikedJobsIdsFlow().map { it.contains(JobId(jobId)) }

    /**
     * A present record yields JobLoadRetry or JobLoadSuccess depending on retry; an absent (null)
     * record is NotLoaded regardless of retry.
     */
    fun appliedStatus(jobId: String, retry: Boolean): Flow<CloseProfileCommand> =
        appliedJobsRepository.observeAppliedJob(JobId(jobId)).map {
            when {
                it != null && retry -> CloseProfileCommand.JobLoadRetry(it.jobId())
                it != null && retry.not() -> CloseProfileCommand.JobLoadSuccess(it.jobId())
                else -> CloseProfileCommand.NotLoaded
            }
        }

    fun jobStatus(job: Job): Flow<JobStatus> =
        savedStatus(job.jobId)
            .combine(appliedStatus(job.jobId, job.retry)) { savedStatus, applyStatus ->
                JobStatus(
                    savedStatus = savedStatus,
                    applyStatus = applyStatus,
                    activeStatus = job.activeStatus
                )
            }

    // A disliked job takes precedence over a liked one.
    fun savedStatus(jobId: String): Flow<SavedStatus> =
        dislikedStatus(jobId).combine(likedStatus(jobId)) { disliked, liked ->
            when {
                disliked -> SavedStatus.DISLIKED
                liked -> SavedStatus.LIKED
                else -> SavedStatus.NONE
            }
        }
}
