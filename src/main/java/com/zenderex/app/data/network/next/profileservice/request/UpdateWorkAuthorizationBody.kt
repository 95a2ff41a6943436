package com.zenderex.app.data.network.next.profileservice.request

import serialization.SerialName

/**
 * One authorization entry, identified only by its countryCode string.
 */
data class UpdateWorkAuthorizationBody(
    @field:SerialName("countryCode")
    val countryCode: String
)
