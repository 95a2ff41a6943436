/*
 * Gson-parsed ingestion method of a recommended job: a numeric id and a name, both nullable.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class RecommendationJobIngestionMethod(
    @AccountSettingsCommand("id") val id: Int?,
    @AccountSettingsCommand("name") val name: String?
)
