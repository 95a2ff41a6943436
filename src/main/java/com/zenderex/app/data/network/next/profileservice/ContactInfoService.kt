/*
 * Retrofit endpoints for the user's contact details and for a change of the sign-in email in two
 * steps: updateEmailAddress starts the change, and verifyEmailAddress posts the verification step.
 * Each call sends the api key as a query parameter and the token in the Authorization header.
 */
package com.zenderex.app.data.network.next.profileservice

import com.zenderex.app.data.network.next.profileservice.request.UpdateContactInfoRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateEmailAddressRequestBody
import com.zenderex.app.data.network.next.profileservice.request.VerifyEmailAddressRequestBody
import model.EmailUpdateResult
import model.EmailVerifyResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The signed-in user's contact details and the change of the sign-in email address.
 */
interface ContactInfoService {

    /**
     * Returns nothing, so a successful update means only that no error status was raised.
     */
    @PUT("profile/contact-info")
    suspend fun updateContactInfo(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateContactInfoRequestBody,
    )

    /**
     * Starts an email change: a verification is sent to the new address.
     */
    @PUT("profile/email-address")
    suspend fun updateEmailAddress(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: UpdateEmailAddressRequestBody,
    ): EmailUpdateResult

    /**
     * Comes after updateEmailAddress and answers the verification it sent to the new address.
     */
    @POST("profile/email-address/verification")
    suspend fun verifyEmailAddress(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: VerifyEmailAddressRequestBody,
    ): EmailVerifyResult
}
