package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The questions an employer asks with an application, and the documents attached to the answers.
 */
interface QuestionnaireService {

    /**
     * The questionnaire of a job, in [acceptLanguage] (a language tag such as "en-US").
     */
    @GET("jobs/{jobId}/questionnaire")
    suspend fun fetchQuestionnaire(
        @Path("jobId") jobId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("apikey") apiKey: String,
    ): Response<QuestionnaireDto>

    /**
     * Stores a document ("document") that answers a file-upload question.
     */
    @Multipart
    @POST("questionnaires/documents")
    suspend fun uploadDocument(
        @Query("apikey") apiKey: String,
        @Header("Authorization") authToken: String,
        @Part document: MultipartBody.Part,
    ): QuestionnaireDocumentDto
}
