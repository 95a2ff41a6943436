/*
 * Gson model of the school nested in the education request.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class CreateEducationRequestSchool(
    @SerializedName("name")
    val name: String,

    @SerializedName("location")
    val location: CreateEducationRequestSchoolLocation?,
)
