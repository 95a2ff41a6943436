/*
 * Gson model holding a user's first and last names, both nullable.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class User(
    @field:SerialName("firstName")
    val firstName: String?,
    @field:SerialName("lastName")
    val lastName: String?
)
