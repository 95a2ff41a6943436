/*
 * Gson-parsed record of one ideal job location; each property binds to its JSON key through
 * SerializedName, imported here under an alias.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class IdealJobLocationDTO(
    @AccountSettingsCommand("country") val country: String,
    @AccountSettingsCommand("countyCode") val countyCode: String,
    @AccountSettingsCommand("id") val id: String,
    @AccountSettingsCommand("userInput") val userInput: String
)
