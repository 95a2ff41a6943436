/*
 * Wraps a ContactInfo and a User into one Gson request body, and both are required.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class UpdateContactInfoRequestBody(
    @field:c_2("contactInfo")
    val contactInfo: ContactInfo,
    @field:c_2("user")
    val user: User
)
