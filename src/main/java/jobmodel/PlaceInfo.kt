package jobmodel

/**
 * A place where the job is, as posted. Coordinates are the service's strings.
 */
data class PlaceInfo(
    val locality: String?,
    val region: String?,
    val country: String?,
    val latitude: String?,
    val longitude: String?,
)
