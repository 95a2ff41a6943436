package com.zenderex.app.data.auth

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The sign-in provider's endpoints that the app calls itself (the rest go through AppAuth).
 */
interface OneIAMAuthenticationWebService {

    /**
     * Revokes a refresh token (RFC 7009) at [revocationEndpoint].
     */
    @FormUrlEncoded
    @POST
    suspend fun revokeToken(
        @Url revocationEndpoint: String,
        @Field("token") refreshToken: String,
        @Field("client_id") clientId: String,
    )
}
