/*
 * Gson-parsed enrichment block for a job, holding company data, mescoIds and the ingestion method,
 * any of which the response may omit.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class JobEnrichmentsDto(
    @AccountSettingsCommand("companyKb") val companyKbDto: CompanyKbDto?,
    @AccountSettingsCommand("mescoIds") val mescoIds: List<String>?,
    @AccountSettingsCommand("ingestionMethod") val ingestionMethod: RecommendationJobIngestionMethod?
)
