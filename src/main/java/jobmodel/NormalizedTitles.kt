package jobmodel

/**
 * The service's normalized title of the job and its normalized locations.
 */
data class NormalizedTitles(
    val locations: List<Location>,
    val title: String,
)
