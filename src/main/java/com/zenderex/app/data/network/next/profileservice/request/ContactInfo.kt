/*
 * Contact details serialized by Gson; every property is nullable, and the phone is nested as a
 * PhoneNumber object.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class ContactInfo(
    @field:c_2("email")
    val email: String?,
    @field:c_2("textMessagesAccepted")
    val textMessagesAccepted: Boolean?,
    @field:c_2("primaryPhoneNumber")
    val primaryPhoneNumber: PhoneNumber?,
    @field:c_2("pronoun")
    val pronoun: String?,
)
