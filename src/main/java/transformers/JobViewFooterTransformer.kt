package transformers

import jobmodel.Job
import jobsections.JobViewSection
import jobsections.SimilarJobsComponent
import transform.JobViewTransformer as SectionTransformer

/**
 * The last section of every job view: the place of its similar jobs row.
 */
class JobViewFooterTransformer : SectionTransformer {

    override fun transform(job: Job): JobViewSection = SimilarJobsComponent
}
