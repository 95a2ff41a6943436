/*
 * Company part of an experience update: a required name plus an optional nested location object.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class UpdateExperienceRequestCompany(
    @SerializedName("name")
    val name: String,
    @SerializedName("location")
    val location: UpdateExperienceRequestCompanyLocation?
)
