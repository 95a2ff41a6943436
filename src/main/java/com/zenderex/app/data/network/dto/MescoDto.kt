/*
 * Carries one string id, declared non-null, under the Gson key "id".
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as FieldName

@Serializable
data class MescoDto(
    @FieldName("id")
    val id: String,
)
