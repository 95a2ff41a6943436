package resources

/**
 * Formats texts shown on job cards. Registered as a single in the presentation module; the
 * recommended jobs' card builder joins a job's tags with it.
 */
interface TextFormatter {

    /** The tags in one line, in their order. */
    fun joinTags(tags: List<String>): String
}
