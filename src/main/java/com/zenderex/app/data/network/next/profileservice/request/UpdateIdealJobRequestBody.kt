/*
 * Body of an ideal job update: a country code and the user's input string, both required.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class UpdateIdealJobRequestBody(
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("userInput")
    val userInput: String
)
