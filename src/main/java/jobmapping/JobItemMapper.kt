package jobmapping

import jobmodel.Job

/**
 * Marks a job with the id of the app's search session that listed it.
 */
object JobItemMapper {
    fun map(job: Job, sessionId: String): Job =
        job.copy(jobAdInfo = job.jobAdInfo.copy(requestId = sessionId))
}
