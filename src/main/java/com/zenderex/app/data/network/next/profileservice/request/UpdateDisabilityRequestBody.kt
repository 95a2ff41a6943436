/*
 * Gson request body that carries one required disabilityId under that same JSON key.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class UpdateDisabilityRequestBody(
    @field:c_2("disabilityId")
    val disabilityId: String,
)
