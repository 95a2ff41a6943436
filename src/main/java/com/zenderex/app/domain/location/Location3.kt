package com.zenderex.app.domain.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The place of a company or a school on the profile: a city (with its taxonomy place id), its
 * region and its country, as the profile service stores it.
 */
@Parcelize
data class Location3(
    val cityId: String?,
    val city: String?,
    val regionId: String?,
    val region: String?,
    val countryCode: String,
    val country: String?,
) : Parcelable

/**
 * "City, Region, Country" with the missing parts left out.
 */
fun Location3.formatAddress(): String =
    listOfNotNull(city, region, country ?: countryCode)
        .filter(String::isNotBlank)
        .joinToString(", ")

/**
 * Same text as [formatAddress].
 */
fun Location3.format(): String = formatAddress()
