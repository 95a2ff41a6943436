/*
 * Holds a search place by name, country code, optional coordinates and optional city, with checks
 * on which of these are set. It is Serializable so it can be written out as a whole.
 */
package com.zenderex.app.domain.location

import com.alsatro.utils.util.location.City
import java.io.Serializable

data class SearchLocation(
    val name: String,
    val countryCode: String,
    val latitude: Double?,
    val longitude: Double?,
    val city: City? = null,
) : Serializable {

    fun hasCoordinatesAndCountry(): Boolean {
        return latitude != null && longitude != null && countryCode.isNotBlank()
    }

    fun hasCoordinates(): Boolean {
        return latitude != null && longitude != null
    }

    /**
     * Coordinates are not required: a location with name "Paris", country "FR" and no coordinates
     * is searchable.
     */
    fun isSearchable(): Boolean {
        return hasCoordinatesAndCountry() || (countryCode.isNotBlank() && name.isNotBlank())
    }

    companion object {
        /**
         * Fails all three checks.
         */
        val EMPTY = SearchLocation("", "", null, null)
    }
}
