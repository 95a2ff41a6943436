package resources

/** Joins tags as the job lists join them elsewhere: comma-separated. */
class DefaultTextFormatter : TextFormatter {

    override fun joinTags(tags: List<String>): String = tags.joinToString()
}
