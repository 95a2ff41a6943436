package model

/**
 * The profile's basic info as its form edits it: names, job title, home location and phone number
 * (as typed).
 */
data class BasicInfo(
    val firstName: String,
    val lastName: String,
    val title: String?,
    val location: LocationInfo?,
    val phone: String?,
) {
    /**
     * Names and a home location with a country are set (as [com.zenderex.app.domain.user.UserProfile.isBasicInfoComplete]).
     */
    val isComplete: Boolean
        get() = firstName.isNotBlank() && lastName.isNotBlank() && !location?.countryCode.isNullOrBlank()
}

/**
 * A home location as the basic info form picks it; [latitude] and [longitude] are known only when
 * the place was picked from a search.
 */
data class LocationInfo(
    val address: String?,
    val city: String?,
    val cityId: String?,
    val postalCode: String?,
    val region: String?,
    val country: String?,
    val countryCode: String?,
    val regionCode: String?,
    val streetAddress: String?,
    val latitude: Double?,
    val longitude: Double?,
) {
    /**
     * "City, Region, Country" with the missing parts left out.
     */
    val displayName: String
        get() = listOfNotNull(city, region, country).filter(String::isNotBlank).joinToString(", ")
}
