package com.zenderex.app.profile.data

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The names the taxonomy service suggests for what the user has typed, best match first.
 */
@Serializable
data class CompanyNamesSuggestion(
    @SerializedName("suggestions") val suggestions: List<String>,
)
