package jobmodel

/**
 * The ids the search service gave the answer a job came in, sent back with its analytics.
 */
data class TrackingIds(
    val trackingId: String?,
)
