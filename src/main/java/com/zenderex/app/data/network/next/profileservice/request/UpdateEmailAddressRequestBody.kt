/*
 * Gson request body that pairs a required email with a languageTag and siteId, and each is written
 * under its own property name.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class UpdateEmailAddressRequestBody(
    @field:c_2("email")
    val email: String,
    @field:c_2("languageTag")
    val languageTag: String,
    @field:c_2("siteId")
    val siteId: String
)
