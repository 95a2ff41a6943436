package jobsections

/**
 * One section of the job view below its header, in the order the screen shows them.
 */
sealed interface JobViewSection
