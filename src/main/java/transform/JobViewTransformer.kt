package transform

import jobmodel.Job
import jobsections.JobViewSection

/**
 * Builds one section of the job view from the job, or none when the job has nothing for it.
 */
interface JobViewTransformer {

    fun transform(job: Job): JobViewSection?
}
