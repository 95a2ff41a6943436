/*
 * A phone entry serialized by Gson; the number and type id may be null, but primary is
 * non-nullable.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class PhoneNumber(
    @field:c_2("phoneNumber")
    val phoneNumber: String?,
    @field:c_2("phoneTypeId")
    val phoneTypeId: String?,
    @field:c_2("primary")
    val primary: Boolean,
)
