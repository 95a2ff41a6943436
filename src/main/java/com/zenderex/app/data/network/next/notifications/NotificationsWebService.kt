/*
 * Two overloads of the same GET: one asks for the notifications of a page, the other adds a
 * searchTerm filter; both send the token in the Authorization header.
 */
package com.zenderex.app.data.network.next.notifications

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The signed-in user's in-app notifications, newest first.
 */
interface NotificationsWebService {

    /**
     * pageId and unreadOnly go as query parameters, and unreadOnly is sent as true or false on
     * every call.
     */
    @GET("notifications")
    suspend fun getNotifications(
        @Query("apikey") apiKey: String,
        @Query("language") appLanguage: String,
        @Query("pageId") pageId: String,
        @Query("unreadOnly") unreadOnly: Boolean,
        @Header("Authorization") token: String,
    ): List<NotificationDto>

    /**
     * Only the notifications about jobs that match [searchTerm].
     */
    @GET("notifications")
    suspend fun getNotifications(
        @Query("searchTerm") searchTerm: String,
        @Query("apikey") apiKey: String,
        @Query("language") appLanguage: String,
        @Query("pageId") pageId: String,
        @Query("unreadOnly") unreadOnly: Boolean,
        @Header("Authorization") token: String,
    ): List<NotificationDto>
}
