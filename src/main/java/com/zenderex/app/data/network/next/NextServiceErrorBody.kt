/*
 * Wraps a service error response whose top-level "error" key holds a NextServiceError.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
internal data class NextServiceErrorBody(
    @field:c_2("error")
    val error: NextServiceError,
)
