/*
 * Carries optional enrichment data from a network response: employment type lookups, company
 * knowledge, mescos, normalized locations and titles, and localized URL pairs. Every field is
 * nullable, so callers must handle null for each one.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Each SerializedName key equals its property name, so Gson and kotlinx serialization read and
 * write the same JSON keys.
 */
@Serializable
data class EnrichmentDTO(
    @SerializedName("employmentTypes")
    val employmentTypes: List<LookupValueDTO>?,
    @SerializedName("companyKb")
    val companyKb: CompanyKbDTO?,
    @SerializedName("mescos")
    val mescos: List<MescoDTO>?,
    @SerializedName("normalizedJobLocations")
    val normalizedJobLocations: List<NormalizedJobLocationDTO>?,
    @SerializedName("normalizedTitles")
    val normalizedTitles: List<NormalizedTitleDto>?,
    @SerializedName("localizedMonsterUrls")
    val localizedMonsterUrls: List<LocationUrlPairDTO>?,
)
