package jobsections

/**
 * The place of the similar jobs row; its jobs come from their own flow.
 */
data object SimilarJobsComponent : JobViewSection
