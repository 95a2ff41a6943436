package com.zenderex.app.data.network.next.profileservice

import auth.EmptyTokenHandler
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.response.ProfileDTO
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.profile.data.JobTitleSuggestion
import java.io.IOException
import java.net.URI
import java.util.concurrent.CancellationException
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import retrofit2.HttpException

/**
 * Every method maps failures the same way, so callers see app-level errors instead of raw HTTP or
 * IO exceptions.
 */
class ProfileServiceProfileApiSource(
    private val baseUrl: String,
    private val profileApi: ProfileApi,
    private val taxonomies: TaxonomiesService,
    private val fileHelper: FileHelper,
    private val appLanguageDataSource: AppLanguageDataSource,
) : NextServiceApiSource() {
    companion object

    suspend fun getProfile(): ProfileDTO {
        val errorMapper = ErrorHandlers.defaultMapper
        // EmptyTokenError must be caught before the Throwable clause, or it would be mapped like
        // any other failure instead of cancelling the call.
        try {
            return profileApi.getProfile(baseUrl, token())
        } catch (e: EmptyTokenError) {
            EmptyTokenHandler.handle(e)
            // Throwing CancellationException makes the calling coroutine end as cancelled rather
            // than failed.
            throw CancellationException()
        } catch (e: Throwable) {
            // Anything not matched, including a CancellationException from the coroutine itself,
            // is rethrown unchanged.
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(e)
                    // The default mapper returns null for errors it has no rule for, and the error
                    // converter then builds the error.
                    errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun getJobTitleSuggestion(
        text: String,
        placeType: String,
        max: Int,
    ): JobTitleSuggestion {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            // No token is passed here, and the language code is read from the current app language
            // on every call.
            return taxonomies.getJobTitleSuggestion(
                baseUrl,
                text,
                placeType,
                LanguageCodeMapper.toLanguageCode(appLanguageDataSource.getLanguage()),
                max,
            )
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of failing it.
            EmptyTokenHandler.handle(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(e)
                    errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun getResumeDocument(fileName: String): URI {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            val response = profileApi.getResumeDocument(baseUrl, token())
            // A null copy result becomes a NullPointerException, which the Throwable clause below
            // rethrows as is.
            return fileHelper.copyStreamToInternalFile(
                response.a(),
                fileName,
            )?.toURI() ?: throw NullPointerException("resume is null, copy to local storage failure")
        } catch (e: EmptyTokenError) {
            EmptyTokenHandler.handle(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(e)
                    errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun getNativeAppVersion(platformName: String): String? {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            val data =
                profileApi.getNativeAppInstance(
                    token(),
                    platformName,
                    baseUrl,
                )
            // A missing body returns null rather than throwing.
            return data.body()?.appVersion
        } catch (e: EmptyTokenError) {
            EmptyTokenHandler.handle(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> handleLoggingUrlException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(e)
                    errorMapper(e) ?: errorConverter.convert(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }
}
