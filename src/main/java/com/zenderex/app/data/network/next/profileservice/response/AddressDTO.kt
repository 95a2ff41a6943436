/*
 * Gson fills AddressDTO from a JSON address object. Every field is nullable, so a key missing from
 * the payload leaves that property null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * The Kotlin names cityPlaceId and regionPlaceId read the JSON keys cityLocationId and
 * regionLocationId.
 */
data class AddressDTO(
    @c_2("id") val id: String?,
    @c_2("city") val city: String?,
    @c_2("cityLocationId") val cityPlaceId: String?,
    @c_2("region") val region: String?,
    @c_2("regionLocationId") val regionPlaceId: String?,
    @c_2("country") val country: String?,
    @c_2("countryCode") val countryCode: String?,
    @c_2("postalCode") val postalCode: String?,
    @c_2("addressLine1") val addressLine1: String?,
    @c_2("type") val type: String?,
) {
    companion object {
        /**
         * A string constant for the type field; AddressDTO itself never compares type against it.
         */
        const val USER_PRIMARY_TYPE: String = "USER_PRIMARY"
    }
}
