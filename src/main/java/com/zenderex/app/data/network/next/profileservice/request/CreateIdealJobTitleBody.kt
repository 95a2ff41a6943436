/*
 * JSON body carrying one required job title for an ideal-job-title request.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class CreateIdealJobTitleBody(
    @SerializedName("jobTitle")
    val jobTitle: String
)
