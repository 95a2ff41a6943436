package savedjobs

import com.zenderex.app.domain.job.model.v2.JobId
import model.SavedJob

/**
 * The user's saved jobs as last read from or written to the saved-jobs service, kept in memory and
 * keyed by the job's id, so that a job's saved entry can be found without a request.
 */
class InMemorySavedJobsStore {

    private val savedJobs = mutableMapOf<JobId, SavedJob>()

    /**
     * Replaces the whole store with [jobs].
     */
    @Synchronized
    fun saveJobs(jobs: List<SavedJob>) {
        savedJobs.clear()
        jobs.forEach { savedJobs[it.job.id] = it }
    }

    @Synchronized
    fun saveJob(savedJob: SavedJob) {
        savedJobs[savedJob.job.id] = savedJob
    }

    @Synchronized
    fun removeJob(jobId: JobId) {
        savedJobs.remove(jobId)
    }

    /**
     * The id of the saved entry for the job [jobId], or null when the job is not saved.
     */
    @Synchronized
    fun getSavedJobId(jobId: String): String? = savedJobs[JobId(jobId)]?.id?.value
}
