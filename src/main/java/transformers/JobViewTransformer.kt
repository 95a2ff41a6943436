package transformers

import jobmodel.Job
import jobsections.JobViewSection
import transform.JobViewTransformer as SectionTransformer

/**
 * Builds the sections of the job view below its header, in the order of [transformers]; a
 * transformer that has nothing for the job adds no section.
 */
class JobViewTransformer(private val transformers: List<SectionTransformer>) {

    fun transform(job: Job): List<JobViewSection> = transformers.mapNotNull { it.transform(job) }
}
