package entity

/**
 * The location of a saved job search, kept in the `location...` columns of `job_search`.
 */
data class JobSearchLocationEntity(
    val name: String?,
    val countryCode: String?,
    val region: String?,
    val country: String?,
    val latitude: Double?,
    val longitude: Double?,
)
