/*
 * Gson-parsed ideal job title: a non-null id plus a jobTitle the response may omit.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class IdealJobTitleDTO(
    @AccountSettingsCommand("id") val id: String,
    @AccountSettingsCommand("jobTitle") val jobTitle: String?
)
