/*
 * Fetches apply options and a single job from JobsService, tagging each request with the app's
 * current language and the API key. Every non-fatal failure becomes a typed FxError raised through
 * Arrow's Raise context. Both methods share one shape: an inner try turns EmptyTokenError into a
 * CancellationException, and an outer catch sorts whatever remains by kind. Because
 * nonFatalOrThrow rethrows cancellation and other fatal throwables, a missing token escapes as
 * cancellation rather than becoming an FxError.
 */
package com.zenderex.app.jobs.data

import arrow.core.raise.Raise
import com.zenderex.app.data.network.dto.ApplyOptionsDto
import com.zenderex.app.data.network.dto.JobDto
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.job.JobsService
import com.zenderex.app.domain.errors.EmptyTokenError
import arrow.core.nonFatalOrThrow
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

class FxJobsApiSource(
    private val apiKey: String,
    private val jobsService: JobsService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: NextDependencies,
) : FxApiSource(nextDependencies) {

    suspend fun getApplyOptions(raise: Raise<FxError>, jobId: String): ApplyOptionsDto =
        try {
            try {
                // The language is read on every call, so a change of app language applies to the
                // next request; a failure while reading it goes through the same error mapping.
                val languageCode = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag

                jobsService.getApplyOptions(
                    jobId = jobId,
                    languageCode = languageCode,
                    apiKey = apiKey,
                )
            } catch (error: EmptyTokenError) {
                // A missing token cancels the call instead of raising an error
                throw CancellationException()
            }
        } catch (error: Throwable) {
            // nonFatalOrThrow rethrows fatal throwables, CancellationException included, so only
            // ordinary failures reach the when. raise never returns, which lets each branch stand
            // in for the ApplyOptionsDto result.
            when (val mapped = error.nonFatalOrThrow()) {
                is HttpException -> {
                    // HTTP errors are reported before raising, and the raised error keeps the
                    // status code and the URL that the shared client extracts from the failed
                    // response.
                    HttpHelper.report(mapped)
                    raise.raise(FxHttpError(mapped.code(), client.extractUrl(mapped)))
                }
                is IOException -> raise.raise(FxNetworkError(mapped))
                else -> raise.raise(FxMessageError(mapped.message))
            }
        }

    suspend fun getJob(
        raise: Raise<FxError>,
        jobId: String,
        jobKey: String
    ): JobDto =
        try {
            try {
                val languageCode = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag

                // Unlike getApplyOptions, this request also carries jobKey.
                jobsService.getJob(
                    jobId = jobId,
                    languageCode = languageCode,
                    apiKey = apiKey,
                    jobKey = jobKey
                )
            } catch (error: EmptyTokenError) {
                // A missing token cancels the call instead of raising an error
                throw CancellationException()
            }
        } catch (error: Throwable) {
            // Same mapping as getApplyOptions: fatal throwables and cancellation propagate, HTTP
            // errors are reported and carry code and URL, IOException becomes a network error, and
            // anything else keeps only its message, which may be null.
            when (val mapped = error.nonFatalOrThrow()) {
                is HttpException -> {
                    HttpHelper.report(mapped)
                    raise.raise(FxHttpError(mapped.code(), client.extractUrl(mapped)))
                }
                is IOException -> raise.raise(FxNetworkError(mapped))
                else -> raise.raise(FxMessageError(mapped.message))
            }
        }
}
