/*
 * Holds one enrichment payload: nullable lists of lookup, location, title and URL-pair records,
 * plus a single company record.
 */
package com.zenderex.app.data.network.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson and kotlinx.serialization read the same JSON keys, since each SerializedName matches its
 * property name, and any field may be null.
 */
@Serializable
data class EnrichmentDto(
    @SerializedName("employmentTypes")
    val employmentTypes: List<LookupValueDto>?,
    @SerializedName("companyKb")
    val companyKb: CompanyKbDto?,
    @SerializedName("mescos")
    val mescos: List<MescoDto>?,
    @SerializedName("normalizedJobLocations")
    val normalizedJobLocations: List<NormalizedJobLocationDto>?,
    @SerializedName("normalizedTitles")
    val normalizedTitles: List<NormalizedTitleDto>?,
    @SerializedName("localizedMonsterUrls")
    val localizedMonsterUrls: List<LocationUrlPairDto>?
)
