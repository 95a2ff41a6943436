package com.zenderex.app.domain.job.dislikedjobs

/**
 * The outcome of disliking or un-disliking a job: [Success], or a [ServiceFailure] with its message.
 */
sealed interface DislikedJobResult {

    data object Success : DislikedJobResult

    open class ServiceFailure(val error: String) : DislikedJobResult

    /**
     * Guests can't dislike jobs; [jobId] is the job the guest tried it on.
     */
    class GuestRestricted(val jobId: String) : ServiceFailure("Dislike action not allowed in guest mode for job $jobId")
}
