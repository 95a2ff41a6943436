package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.google.gson.d
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.NativeAppInstanceRequestBody
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import language.AppLanguageDataSource
import logging.Logger
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Calls the profile service for the single profile given by profileId. Each request fetches
 * token() itself, and failures are rethrown as app-level errors.
 */
class ProfileServiceProfileApiSource(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val taxonomies: TaxonomiesService,
    private val fileHelper: FileHelper,
    private val appVersionName: String,
    private val errorHandler: AppLanguageDataSource,
    private val gson: d
) : NextServiceApiSource() {

    companion object

    suspend fun createNativeAppInstance(
        deviceId: String,
        pushToken: String
    ) {
        val errorMapper = ErrorHandlers
        try {
            // Registration always sends the installed app version along with the device id and
            // push token.
            val requestBody = NativeAppInstanceRequestBody(
                deviceId = deviceId,
                appVersion = appVersionName,
                pushToken = pushToken
            )

            profileApi.c(profileId, token(), requestBody)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            // Coroutines treat this exception type as cancellation rather than as a failure to
            // report.
            throw CancellationException()
        } catch (e: Throwable) {
            // The first matching branch wins. Anything unmatched, including coroutine cancellation
            // from the call itself, is rethrown unchanged.
            throw when (e) {
                is LoggingUrlException -> mapLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.log(e)
                    // When the mapper gives null for this response, the generic parser builds the
                    // error instead.
                    errorMapper(e) ?: httpErrorParser.parse(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun deleteEducation(id: String) {
        val errorMapper = ErrorHandlers
        try {
            profileApi.g(token(), id, profileId)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.log(e)
                    errorMapper(e) ?: httpErrorParser.parse(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun deleteAccount() {
        val errorMapper = ErrorHandlers
        try {
            profileApi.t(profileId, token())
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.log(e)
                    errorMapper(e) ?: httpErrorParser.parse(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun deleteAvatar() {
        val errorMapper = ErrorHandlers
        try {
            profileApi.D(profileId, token())
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.log(e)
                    errorMapper(e) ?: httpErrorParser.parse(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    /**
     * Unlike the other methods, failures come back as a failed Result instead of being thrown.
     * getOrThrow moves a failure from tryCall into this outer Result.
     */
    suspend fun deleteCVUsingId(cvId: String): Result<Unit> = runCatching {
        tryCall {
            profileApi.e(profileId, cvId, token())
        }.getOrThrow()
    }

}
