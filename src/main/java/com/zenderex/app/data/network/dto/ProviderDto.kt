/*
 * Wraps one nullable provider code, read from the JSON key "code".
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
data class ProviderDto(
    @c_2("code") val code: String?,
)
