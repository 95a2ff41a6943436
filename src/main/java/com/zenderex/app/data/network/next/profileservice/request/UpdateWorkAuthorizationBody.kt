/*
 * Gson body naming one country code for a work authorization entry.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateWorkAuthorizationBody(
    @field:SerialName("countryCode")
    val countryCode: String
)
