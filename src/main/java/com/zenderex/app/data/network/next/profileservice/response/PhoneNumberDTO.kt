/*
 * Holds a phone number read by Gson, whose type id may be absent.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class PhoneNumberDTO(
    @c_2("phoneNumber") val phoneNumber: String,
    @c_2("phoneTypeId") val phoneTypeId: String?,
)
