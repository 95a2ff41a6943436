/*
 * Fetches a job's questionnaire over the network, sending the app's current language as an
 * Accept-Language tag together with the API key, and turns the response into a Result.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.data.network.next.AuthenticatedNextClient
import com.zenderex.app.data.network.next.NextServiceApiSource
import language.AppLanguageDataSource
import language.toLanguageTag
import retrofit2.HttpException

internal class KnockoutQuestionsRemoteDataSource(
    private val apiKey: String,
    private val questionnaireService: QuestionnaireService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: AuthenticatedNextClient,
) : NextServiceApiSource(nextDependencies) {

    suspend fun getQuestionnaire(jobId: String): Result<QuestionnaireDto> {
        return safeCall {
            // The language is read on every call, so a language change applies to the next fetch.
            val acceptLanguage = appLanguageDataSource.currentLanguage().toLanguageTag()
            val response = questionnaireService.fetchQuestionnaire(
                jobId = jobId,
                acceptLanguage = acceptLanguage,
                apiKey = apiKey,
            )
            if (response.isSuccessful) {
                // A successful response with no body is treated as a missing questionnaire.
                response.body() ?: throw QuestionnaireNotFoundException()
            } else {
                throw HttpException(response)
            }
        }
    }
}
