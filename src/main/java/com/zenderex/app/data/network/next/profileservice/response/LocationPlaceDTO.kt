/*
 * Gson-parsed place with an id and display text; the JSON key "text" fills the property name.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class LocationPlaceDTO(
    @AccountSettingsCommand("id") val id: String,
    @AccountSettingsCommand("text") val name: String
)
