package paidoffsite

import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobmodel.Job

/**
 * The offsite jobs the user opened, with the analytics of where they were opened, kept until
 * the apply to them is recorded with the job platform. One entry per job: adding a job again
 * replaces its entry.
 */
class PaidOffsiteJobsStore {

    private val jobs = LinkedHashMap<String, Pair<Job, JobContextAnalytics>>()

    @Synchronized
    fun add(job: Job, jobContextAnalytics: JobContextAnalytics) {
        jobs[job.jobId] = job to jobContextAnalytics
    }

    @Synchronized
    fun storedJobs(): List<Pair<Job, JobContextAnalytics>> = jobs.values.toList()

    @Synchronized
    fun remove(entry: Pair<Job, JobContextAnalytics>) {
        jobs.remove(entry.first.jobId)
    }
}
