/*
 * Retrofit declarations for the message center. Every call sends the token as the Authorization
 * header and the key as the apikey query parameter, and replies come back as the DTOs that the
 * mapper reads. Because these are suspend functions, a non-2xx reply ends in an HttpException
 * rather than a value.
 */
package com.zenderex.app.messagecenter.data.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's conversations with employers.
 */
internal interface MessageCenterWebService {

    /**
     * Paging is by item offset and count: with 20 per page, the third page is offset 40, limit 20.
     */
    @GET("message-center/conversations")
    suspend fun getConversations(
        @Header("Authorization") token: String,
        @Query("apikey") apiKey: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): ConversationsPageDto

    /**
     * The conversations that have a message containing [query].
     */
    @GET("message-center/conversations/search")
    suspend fun searchInConversations(
        @Header("Authorization") token: String,
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
    ): ConversationsPageDto

    /**
     * Returns nothing; a call that returns without throwing means the server accepted it.
     */
    @DELETE("message-center/conversations/{conversationId}")
    suspend fun deleteConversation(
        @Header("Authorization") token: String,
        @Path("conversationId") conversationId: String,
        @Query("apikey") apiKey: String,
    )

    @GET("message-center/conversations/{conversationId}/messages")
    suspend fun getMessages(
        @Header("Authorization") token: String,
        @Path("conversationId") conversationId: String,
        @Query("apikey") apiKey: String,
    ): MessagesDto

    /**
     * Returns the message as stored.
     */
    @POST("message-center/conversations/{conversationId}/messages")
    suspend fun sendMessageToConversation(
        @Header("Authorization") token: String,
        @Path("conversationId") conversationId: String,
        @Query("apikey") apiKey: String,
        @Body body: DemographicsPagerAdapter,
    ): MessageDto
}
