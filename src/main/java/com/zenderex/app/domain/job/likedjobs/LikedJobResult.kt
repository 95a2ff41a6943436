package com.zenderex.app.domain.job.likedjobs

import com.zenderex.app.domain.job.model.v2.JobId

/**
 * The outcome of liking (saving) or unliking a job: [Success], or a [Failure] with its message.
 */
sealed interface LikedJobResult {

    data object Success : LikedJobResult

    open class Failure(val error: String) : LikedJobResult

    /**
     * The job [jobId] can't be liked or unliked now (e.g. in guest mode).
     */
    class JobFailure(val jobId: JobId) : Failure("Like action not allowed for job ${jobId.value}")

    /**
     * The saved-jobs service failed, or the like made no sense (already liked).
     */
    class LikedJobsFailure(message: String) : Failure(message)
}
