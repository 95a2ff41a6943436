package mappers

import com.zenderex.app.domain.job.model.v2.JobId
import jobcard.JobCard
import jobmodel.Job
import model.SavedJob

fun List<Job>.toJobIds(): List<JobId> = map { it.id }

@JvmName("savedJobsToJobs")
fun List<SavedJob>.toJobs(): List<Job> = map { it.job }

/**
 * The jobs of the applications; none while the applications were not read yet (null).
 */
fun List<JobCard>?.toJobs(): List<Job> = orEmpty().map { it.job }

/**
 * The applications only started (no completion date yet): the jobs in progress.
 */
fun List<JobCard>?.applyStarted(): List<JobCard> = orEmpty().filter { it.applyInfo.completedDate == null }

/**
 * The applications sent (completed).
 */
fun List<JobCard>?.applyCompleted(): List<JobCard> = orEmpty().filter { it.applyInfo.completedDate != null }
