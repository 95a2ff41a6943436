package com.zenderex.app.domain.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The place of a company or a school on the profile: a city (its taxonomy place id and name), its
 * region (with the region's taxonomy place id as [regionCode]) and its country, as the profile
 * service stores it.
 */
@Parcelize
data class Location3(
    val taxonomyId: String?,
    val cityName: String?,
    val regionCode: String?,
    val region: String?,
    val countryCode: String,
    val country: String?,
) : Parcelable

/**
 * "City, Region, Country" with the missing parts left out.
 */
fun Location3.formatAddress(): String =
    listOfNotNull(cityName, region, country ?: countryCode)
        .filter(String::isNotBlank)
        .joinToString(", ")

/**
 * Same text as [formatAddress].
 */
fun Location3.format(): String = formatAddress()
