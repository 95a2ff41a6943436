package pushnotification

/**
 * A recommended job as a push notification shows it: its [jobTitle], [jobId] and the [links] of
 * its media (each a [JobLink.url] with its [JobLink.thumbnail]).
 */
data class JobSearchRequestBuilder(
    val jobTitle: String,
    val jobId: String,
    val links: List<JobLink>,
) {
    data class JobLink(
        val url: String,
        val thumbnail: String,
    )
}
