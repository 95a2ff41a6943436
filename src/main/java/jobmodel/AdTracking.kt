package jobmodel

/**
 * Whether the job is a paid ad, and the URLs requested when it is shown and when it is clicked.
 */
sealed class AdTracking {

    data object NoAdTracking : AdTracking()

    data class AdTrackingUrls(
        val impressionUrl: String?,
        val clickUrl: String?,
    ) : AdTracking()
}
