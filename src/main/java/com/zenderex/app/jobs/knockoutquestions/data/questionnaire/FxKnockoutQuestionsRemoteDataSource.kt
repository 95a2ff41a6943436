/*
 * Fetches a localized questionnaire for a section and uploads questionnaire documents through a
 * Retrofit service, turning failures into typed FxError values raised in Arrow's Raise context.
 * Each call sends the API key, and uploads also send an auth token. HTTP failures are reported and
 * become FxHttpError, I/O failures become FxNetworkError, and any other non-fatal failure becomes
 * FxMessageError. A missing token cancels the call instead of raising an error.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import arrow.core.raise.Raise
import com.alsatro.utils.files.FileUtils
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.domain.errors.EmptyTokenError
import arrow.core.nonFatalOrThrow
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

class FxKnockoutQuestionsRemoteDataSource(
    private val apiKey: String,
    private val questionnaireService: QuestionnaireService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: NextDependencies
) : FxApiSource(nextDependencies) {

    suspend fun Raise<FxError>.getQuestionnaire(
        sectionId: String,
    ): QuestionnaireDto? = try {
        try {
            // The app's current language is mapped to a language tag, which is sent as the locale
            // for the questionnaire.
            val locale = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            val response = questionnaireService.fetchQuestionnaire(sectionId, locale, apiKey)
            // An unsuccessful response is raised here with its status code, so the body is read
            // only on success.
            if (!response.isSuccessful) {
                raise(
                    FxHttpError(
                        statusCode = response.code(),
                        errorMessage = client.extractUrl(HttpException(response))
                    )
                )
            }
            // A successful response can still have a null body, which is why the return type is
            // nullable.
            response.body()
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of raising an error.
            throw CancellationException()
        }
    } catch (e: Throwable) {
        // Fatal errors, including cancellation, are rethrown rather than mapped, so the
        // cancellation thrown for a missing token passes through.
        val error = e.nonFatalOrThrow()
        if (error is HttpException) {
            HttpHelper.report(error)
            raise(
                FxHttpError(
                    statusCode = error.code(),
                    errorMessage = client.extractUrl(error)
                )
            )
        }
        if (error is IOException) {
            raise(FxNetworkError(error))
        }
        // Any other non-fatal failure keeps only its message, which may be null.
        raise(FxMessageError(error.message))
    }

    suspend fun Raise<FxError>.uploadQuestionnaireDocument(
        file: File,
    ): QuestionnaireDocumentDto = try {
        try {
            // The file becomes a multipart part under the form field document, keeping its file
            // name and the MIME type looked up for it.
            val multiPartBody = MultipartBody.Part.createFormData(
                "document",
                file.name,
                file.asRequestBody(FileUtils.getMimeType(file).toMediaType())
            )
            val authToken = token()
            // The service returns the DTO directly, so a failed upload shows up only as an
            // exception, which is mapped below.
            questionnaireService.uploadDocument(apiKey, authToken, multiPartBody)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of raising an error.
            throw CancellationException()
        }
    } catch (e: Throwable) {
        val error = e.nonFatalOrThrow()
        if (error is HttpException) {
            HttpHelper.report(error)
            raise(
                FxHttpError(
                    statusCode = error.code(),
                    errorMessage = client.extractUrl(error)
                )
            )
        }
        if (error is IOException) {
            raise(FxNetworkError(error))
        }
        raise(FxMessageError(error.message))
    }

    companion object
}
