/*
 * Gson request body that carries one required ethnicityId under that same JSON key.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class UpdateEthnicityRequestBody(
    @field:c_2("ethnicityId")
    val ethnicityId: String,
)
