package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.google.gson.Gson
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.UpdateGenderRequestBody
import com.zenderex.app.data.network.next.profileservice.request.UpdateVisibilityStatusRequestBody
import com.zenderex.app.domain.errors.EmptyTokenError
import language.AppLanguageDataSource
import profile.DisabilityInput
import logging.Logger
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

// Updates a profile's gender, headline and visibility through the profile service,
// and maps the errors those calls raise.
class ProfileServiceProfileApiSource(
    private val profileApi: ProfileApi,
    private val fileHelper: FileHelper,
    private val errorHandler: AppLanguageDataSource,
    private val gson: Gson,
    private val profileId: String
) : NextServiceApiSource() {

    suspend fun updateGender(disabilityInput: DisabilityInput) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers.PROFILE_SERVICE_ERROR_HANDLER
        try {
            val body = UpdateGenderRequestBody(disabilityInput.toRequestValue())
            // getToken() runs inside the try so that an EmptyTokenError it raises reaches the
            // catch below.
            profileApi.updateGender(
                profileId = profileId,
                token = getToken(),
                body = body
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call can't be made; it is logged and the work cancelled.
            Logger.logException(e)
            // Coroutines treat this exception class as cancellation, so callers see the work
            // stopped rather than failed.
            throw CancellationException()
        } catch (e: Throwable) {
            // Every failure except EmptyTokenError lands here, and the mapped error is thrown in
            // place of the original.
            throw mapError(e, errorMapper)
        }
    }

    suspend fun updateHeadline(headline: String) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers.PROFILE_SERVICE_ERROR_HANDLER
        try {
            // Gson writes the headline as a JSON string literal, so Hi "there" is sent as "Hi
            // \"there\"", with quotes and escapes added.
            val requestBody = gson.toJson(headline)
            profileApi.updateHeadline(
                profileId = profileId,
                token = getToken(),
                body = requestBody
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call can't be made; it is logged and the work cancelled.
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw mapError(e, errorMapper)
        }
    }

    suspend fun updateProfileVisibility(visibility: String) {
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers.PROFILE_SERVICE_ERROR_HANDLER
        try {
            val body = UpdateVisibilityStatusRequestBody(visibility = visibility)
            profileApi.updateVisibilityStatus(
                profileId = profileId,
                token = getToken(),
                body = body
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call can't be made; it is logged and the work cancelled.
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw mapError(e, errorMapper)
        }
    }

    // HTTP errors go to the mapper first and fall back to the shared converter;
    // other I/O errors become NetworkException, the rest pass through unchanged.
    private fun mapError(throwable: Throwable, errorMapper: (Throwable) -> Throwable?): Throwable =
        when (throwable) {
            is LoggingUrlException -> handleLoggingUrlException(throwable, errorMapper)
            is HttpException -> {
                // Any result of this call is discarded; the error thrown comes from the line
                // below.
                HttpHelper.handleHttpException(throwable)
                // A null from the mapper means it has no mapping for this error; only then does
                // the shared converter take over.
                errorMapper(throwable) ?: errorConverter.convert(throwable)
            }
            is IOException -> NetworkException(throwable.message ?: "")
            else -> throwable
        }
}
