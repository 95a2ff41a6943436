/*
 * Carries a postal address's locality, region and country as nullable strings, so any of them may
 * be absent.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
data class PostalAddressDto(
    @c_2("addressLocality") val addressLocality: String?,
    @c_2("addressRegion") val addressRegion: String?,
    @c_2("addressCountry") val addressCountry: String?,
)
