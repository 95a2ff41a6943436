/*
 * Gson-parsed job location wrapper whose only content is an optional address, read by
 * toJobLocation.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as AccountSettingsCommand

data class JobLocationDataDto(
    @AccountSettingsCommand("address") val address: RecommendationJobLocationAddress?
)
