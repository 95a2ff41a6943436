/*
 * Gson body carrying a user's first and last names, either of which may be null.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class UpdateUserInfoRequestBody(
    @field:SerialName("firstName")
    val firstName: String?,
    @field:SerialName("lastName")
    val lastName: String?
)
