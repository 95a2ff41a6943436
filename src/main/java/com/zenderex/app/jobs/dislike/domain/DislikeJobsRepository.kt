package com.zenderex.app.jobs.dislike.domain

/**
 * The jobs the user disliked, on the service and on the device.
 */
interface DislikeJobsRepository {

    /**
     * Dislikes the job [jobId] that the user has not saved.
     */
    suspend fun dislikeJob(jobId: String)

    /**
     * Dislikes the job [jobId] that the user saved as [savedJobId].
     */
    suspend fun dislikeSavedJob(savedJobId: String, jobId: String)

    /**
     * The ids of the disliked jobs.
     */
    suspend fun getDislikedJobsIds(): List<String>
}
