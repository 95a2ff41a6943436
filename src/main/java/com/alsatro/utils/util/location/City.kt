package com.alsatro.utils.util.location

import java.io.Serializable

/**
 * Represents a City location. Use these objects to get the string
 * representation of a city location.
 *
 * @param name Name of the city that we are in.
 * @param region Specific region (or state) of the city that we are in.
 * @param country Name of the country that we are in.
 * @param countryCode Code of the country that we are in.
 */
data class City(
    val name: String?,
    val region: String?,
    val country: String?,
    val countryCode: String?,
    val postalCode: String?,
    val latitude: Double?,
    val longitude: Double?
) : Serializable {

    /**
     * Returns the address in a standard format based on available city data.
     *
     * @param withCountry Flag that indicates whether or not to add the
     * [country] location.
     */
    fun formatAddress(withCountry: Boolean): String {
        // Parts are joined in the order name, region, country with ", ". For example, "Austin" and
        // "Texas" without the country give "Austin, Texas".
        val addressComponents = mutableListOf<String?>()

        // If city name, use it
        if (!name.isNullOrBlank()) {
            // A null or blank name or region is left out, so no empty slot appears between commas.
            addressComponents.add(name)
        }
        // If region, use it
        if (!region.isNullOrBlank()) {
            addressComponents.add(region)
        }
        // if it's supposed to add country, add country as well
        if (withCountry && !country.isNullOrBlank()) {
            addressComponents.add(country)
        }

        // create CSV of city location components from the list
        return addressComponents.joinToString(", ")
    }
}
