/*
 * Wraps a single opt-in identifier that Gson reads from optinId.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class OptinDTO(
    @c_2("optinId") val optinId: String,
)
