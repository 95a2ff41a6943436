/*
 * Gson target for contact details; every field, including the nested PhoneNumberDTO and both
 * Boolean flags, is nullable, so absent keys stay null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class ContactInfoDTO(
    @c_2("email") val email: String?,
    @c_2("pronoun") val pronoun: String?,
    @c_2("textMessagesAccepted") val textMessagesAccepted: Boolean?,
    @c_2("primaryPhoneNumber") val primaryPhoneNumber: PhoneNumberDTO?,
    @c_2("userValidated") val userValidated: Boolean?,
)
