/*
 * Nested school object in an education update, pairing a required name with an optional
 * UpdateEducationRequestSchoolLocation.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class UpdateEducationRequestSchool(
    @SerializedName("name")
    val name: String,
    @SerializedName("location")
    val location: UpdateEducationRequestSchoolLocation?
)
