package com.zenderex.app.data.network.next.profileservice.response

import z7.AccountSettingsCommand

/**
 * Only jobTitle may be null; id is a non-nullable String.
 */
data class IdealJobTitleDTO(
    @AccountSettingsCommand("id") val id: String,
    @AccountSettingsCommand("jobTitle") val jobTitle: String?
)
