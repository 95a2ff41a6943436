/*
 * Gson body sending a single visibility status identifier under "visibilityStatusId".
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateVisibilityStatusRequestBody(
    @field:SerialName("visibilityStatusId")
    val visibilityStatusId: String
)
