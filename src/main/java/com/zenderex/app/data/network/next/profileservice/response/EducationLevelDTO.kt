/*
 * Describes one education level as Gson reads it, with an id, a code, a name and a label.
 */
package com.zenderex.app.data.network.next.profileservice.response

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Unlike EducationDTO, each field here is declared as a non-null String.
 */
@StabilityInferred(parameters = 0)
data class EducationLevelDTO(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("label") val label: String,
)
