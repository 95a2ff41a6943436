package com.zenderex.app.data.network.next.profileservice

import com.google.gson.JsonObject
import com.zenderex.app.data.network.next.profileservice.response.ResumeDocumentDTO
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * File uploads to the profile service (sent over HTTP/1.1, see ApiClientFactory).
 */
interface ProfileLocalStore {

    /**
     * Reads a resume ("resumeFile", PDF) and returns the profile data found in it, as the JSON
     * object that [ProfileApi.saveParsedResume] takes back.
     */
    @Multipart
    @POST("profile/resume-parser")
    suspend fun uploadResume(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Part resumeFile: MultipartBody.Part,
    ): JsonObject

    /**
     * Stores a resume document ("document", PDF) on the profile.
     */
    @Multipart
    @POST("profile/resume-document")
    suspend fun uploadDocument(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Part document: MultipartBody.Part,
    ): ResumeDocumentDTO
}
