/*
 * Gson-parsed employment type entry with all fields nullable; extractEmploymentTypes keeps only
 * entries that carry both id and name.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class JobEnrichmentEmploymentTypeDto(
    @AccountSettingsCommand("id") val id: String?,
    @AccountSettingsCommand("name") val name: String?,
    @AccountSettingsCommand("label") val label: String?
)
