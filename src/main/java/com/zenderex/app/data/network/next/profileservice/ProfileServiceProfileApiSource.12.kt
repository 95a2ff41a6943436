package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.response.OptinDTO
import com.zenderex.app.domain.errors.EmptyTokenError
import com.google.gson.Gson
import g0.AppLanguageDataSource
import k0.Logger
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * Instances of this class provide ways to modify the contents of a user's account.
 */
class ProfileServiceProfileApiSource(
    private val profileApi: ProfileApi,
    private val profileId : String,
    private val fileHelper: FileHelper,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val gson: Gson
) : NextServiceApiSource() {

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun deleteExperience(experienceId: String) {
        // Always returns null, so HTTP errors fall through to errorConverter.
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            // Fetched inside the try so an EmptyTokenError from token() reaches the catch below
            // instead of escaping unmapped.
            val token = token()
            profileApi.deleteExperience(token, experienceId, profileId)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            // With no token, the coroutine is cancelled rather than failed, so callers that treat
            // cancellation as normal stay quiet. This catch must stay before the Throwable one.
            throw CancellationException()
        }
        catch (e: Throwable) {
            // I/O failures become NetworkException, with an empty message when none is given.
            // Other errors are rethrown unchanged.
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    // Inside also, so HttpHelper.report runs before anything is thrown.
                    throw errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun deleteResumeDocument() {
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            val token = token()
            // profileId comes before token here, unlike deleteExperience and disableOptIn, so this
            // call must keep ProfileApi's parameter order.
            profileApi.deleteResumeDocument(profileId, token)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    throw errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun disableOptIn(optInType: String) {
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            val token = token()
            profileApi.disableOptIn(token, optInType, profileId)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    throw errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    @Suppress("TooGenericExceptionCaught", "RethrowCaughtException")
    suspend fun enableOptIn(optInType: String) {
        val errorMapper: (Throwable) -> Throwable? = { null }
        try {
            val token = token()
            val optInDto = OptinDTO(optInType)
            // The opt-in type goes in an OptinDTO body, while disableOptIn passes it as a plain
            // argument.
            profileApi.enableOptIn(profileId, token, optInDto)
        }
        catch (e: EmptyTokenError) {
            Logger.logException(e)
            throw CancellationException()
        }
        catch (e: Throwable) {
            when (e){
                is LoggingUrlException -> throw mapException(e, errorMapper)
                is HttpException -> HttpHelper.report(e).also {
                    throw errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> throw NetworkException(e.message ?: "")
                else -> throw e
            }
        }
    }

    companion object
}
