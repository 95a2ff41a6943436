package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.google.gson.Gson
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.NativeAppInstanceRequestBody
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import environment.Environment
import logging.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

class ProfileServiceProfileApiSource(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val taxonomiesService: TaxonomiesService,
    private val fileHelper: FileHelper,
    private val appVersionName: String,
    private val environment: Environment,
    private val gson: Gson,
) : NextServiceApiSource() {

    /**
     * Registers the messaging token for this instance under profileId, tagged with the app
     * version. Failures are mapped to domain or network errors.
     */
    suspend fun registerMessagingToken(instanceId: String, messagingToken: String) {
        val errorMapper = ErrorHandlers
        try {
            val body = NativeAppInstanceRequestBody(
                instanceId,
                appVersionName,
                messagingToken,
            )
            profileApi.updateNativeAppInstance(
                token(),
                instanceId,
                profileId,
                body,
            )
        } catch (t: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.logException(t)
            throw CancellationException()
        } catch (t: Throwable) {
            // EmptyTokenError never reaches this block because the catch above takes it first.
            // Anything not matched below, including a coroutine CancellationException, is rethrown
            // unchanged.
            throw when (t) {
                is LoggingUrlException -> mapLoggingUrlException(t, errorMapper)
                is HttpException -> {
                    // This runs before mapping and its return value is discarded, so it acts only
                    // through side effects.
                    HttpHelper.handleHttpException(t)
                    // A mapping from ErrorHandlers takes priority, and httpErrorParser is only the
                    // fallback when it returns null.
                    errorMapper.invoke(t) ?: httpErrorParser.parse(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    suspend fun setWillingnessToWorkRemotely(remotely: Boolean) {
        val errorMapper = ErrorHandlers
        try {
            // Serialises the flag to the JSON literal true or false, which is sent as the whole
            // body.
            val body = gson.toJson(remotely)
            profileApi.updateWillingnessToWorkRemotely(
                profileId,
                token(),
                body,
            )
        } catch (t: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.logException(t)
            throw CancellationException()
        } catch (t: Throwable) {
            throw when (t) {
                is LoggingUrlException -> mapLoggingUrlException(t, errorMapper)
                is HttpException -> {
                    HttpHelper.handleHttpException(t)
                    errorMapper.invoke(t) ?: httpErrorParser.parse(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

    suspend fun unregisterMessagingToken(
        authToken: String,
        instanceId: String,
    ) {
        val errorMapper = ErrorHandlers
        try {
            // Sending the instance without a messaging token removes the registration
            val body = NativeAppInstanceRequestBody(
                instanceId,
                appVersionName,
                null,
            )
            // This authenticates with the caller's token through bearer() rather than token(), so
            // it does not depend on the stored token.
            profileApi.updateNativeAppInstance(
                bearer(authToken),
                instanceId,
                profileId,
                body,
            )
        } catch (t: EmptyTokenError) {
            // A missing token cancels the call instead of failing it
            Logger.logException(t)
            throw CancellationException()
        } catch (t: Throwable) {
            throw when (t) {
                is LoggingUrlException -> mapLoggingUrlException(t, errorMapper)
                is HttpException -> {
                    HttpHelper.handleHttpException(t)
                    errorMapper.invoke(t) ?: httpErrorParser.parse(t)
                }
                is IOException -> NetworkException(t.message ?: "")
                else -> t
            }
        }
    }

}
