package jobmodel

/**
 * A normalized location of the job (one of the service's enrichments).
 */
data class Location(
    val locationId: String?,
    val locality: String?,
    val region: String?,
    val country: String?,
    val countryCode: String?,
    val latitude: String?,
    val longitude: String?,
)
