/*
 * Nested company object inside a create-experience request, pairing a required name with an
 * optional location.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class CreateExperienceRequestCompany(
    @SerializedName("name")
    val name: String,
    @SerializedName("location")
    val location: CreateExperienceRequestCompanyLocation?
)
