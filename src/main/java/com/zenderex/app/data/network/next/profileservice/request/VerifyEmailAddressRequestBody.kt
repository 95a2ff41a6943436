/*
 * Gson body pairing an email verification identifier with a verification code, both non-null
 * strings.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as SerialName

data class VerifyEmailAddressRequestBody(
    @field:SerialName("emailVerificationId")
    val emailVerificationId: String,
    @field:SerialName("verificationCode")
    val verificationCode: String
)
