package com.zenderex.app.data.network.next.profileservice.request

import serialization.SerialName

/**
 * Has the same two nullable name fields as UpdateUserInfoRequestBody, as a separate type.
 */
data class User(
    @field:SerialName("firstName")
    val firstName: String?,
    @field:SerialName("lastName")
    val lastName: String?
)
