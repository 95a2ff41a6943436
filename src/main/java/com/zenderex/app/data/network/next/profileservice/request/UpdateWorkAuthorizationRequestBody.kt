/*
 * Gson body wrapping a non-null list of per-country work authorization entries.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateWorkAuthorizationRequestBody(
    @field:SerialName("workAuthorizations")
    val workAuthorizations: List<UpdateWorkAuthorizationBody>
)
