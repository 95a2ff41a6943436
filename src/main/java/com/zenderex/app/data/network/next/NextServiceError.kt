/*
 * Describes the error object of a service response as a code, a message and details that may be
 * null, with each field named for Gson and kotlinx serialization.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
internal data class NextServiceError(
    @field:c_2("code")
    val code: String,
    @field:c_2("message")
    val message: String,
    @field:c_2("details")
    val details: List<NextServiceErrorDetails>?,
)
