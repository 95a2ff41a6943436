package model

/**
 * A place the user prefers to work in, as the profile service stores it: a city (with its
 * taxonomy place id), its region (if any) and its country.
 */
data class PreferredJobLocation(
    val id: String,
    val city: String,
    val cityId: String,
    val region: String?,
    val regionId: String?,
    val country: String,
    val countryCode: String,
) {
    /**
     * "City, Region, Country" with a missing region left out.
     */
    val displayName: String
        get() = listOfNotNull(city, region, country).filter(String::isNotBlank).joinToString(", ")
}
