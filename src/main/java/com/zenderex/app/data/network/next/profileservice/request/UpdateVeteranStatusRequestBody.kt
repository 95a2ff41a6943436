/*
 * Gson body that sends one veteran status identifier as a string.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateVeteranStatusRequestBody(
    @field:SerialName("veteranStatusId")
    val veteranStatusId: String
)
