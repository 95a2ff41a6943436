/*
 * Wraps one nullable name; its Gson key matches the property name.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as FieldName

@Serializable
data class LookupValueDto(
    @FieldName("name")
    val name: String?,
)
