package com.zenderex.app.taxonomies

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A level of education the taxonomy service lists: [label] is the text shown.
 */
@Parcelize
data class EducationLevel(
    val id: String,
    val code: String,
    val name: String,
    val label: String,
) : Parcelable

/**
 * A visibility the profile can have: [id] is the status id the profile stores, [name] the text
 * shown.
 */
data class ProfileVisibilityStatus(
    val id: String,
    val name: String,
)

/**
 * A place the taxonomy service suggests for a search text.
 */
data class Place(
    val id: String,
    val name: String,
)

/**
 * Where a position lies: its country, and its city, region and postal code where known.
 */
data class GeocodedLocation(
    val countryCode: String,
    val countryName: String,
    val cityId: String?,
    val cityName: String?,
    val regionId: String?,
    val regionName: String?,
    val postalCode: String?,
    val latitude: Double,
    val longitude: Double,
)
