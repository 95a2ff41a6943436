/*
 * Sends dislike, un-dislike and disliked-jobs list requests through DislikeJobsApi and turns
 * failures into FxError values raised in the caller's Raise context. Each method maps the app
 * language to a tag and passes it to the service with the token from token() and apiKey. Each call
 * is wrapped in two try blocks. The inner block turns EmptyTokenError into a
 * CancellationException. The outer block sorts every other non-fatal throwable into a network,
 * message or HTTP error.
 */
package com.zenderex.app.jobs.dislike.data

import site.SiteIdDataSource
import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.savedjob.SavedJobDto
import com.zenderex.app.domain.errors.EmptyTokenError
import arrow.core.nonFatalOrThrow
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

internal class DislikeJobsRemoteDataSourceImpl(
    private val apiKey: String,
    private val dislikeJobsService: DislikeJobsApi,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val siteIdDataSource: SiteIdDataSource,
    nextDependencies: NextDependencies,
) : FxApiSource(nextDependencies), DislikeJobsDataSource {

    override suspend fun Raise<FxError>.unDislikeJob(
        jobId: String,
    ) {
        try {
            // The inner try sits inside the outer one, so the CancellationException thrown from
            // its catch still reaches the outer handler.
            try {
                val language = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
                dislikeJobsService.unDislikeJob(token(), jobId, language, apiKey)
            } catch (e: EmptyTokenError) {
                // A missing token ends the call as a cancellation.
                throw CancellationException()
            }
        } catch (e: Throwable) {
            // nonFatalOrThrow rethrows fatal throwables, and Arrow counts CancellationException
            // among them. So both the empty-token cancellation and coroutine cancellation leave
            // the method instead of being raised as FxMessageError.
            val error = e.nonFatalOrThrow()
            if (error !is HttpException) {
                if (error is IOException) {
                    // raise returns Nothing, so an IOException never falls through to the
                    // FxMessageError branch. A socket timeout, for example, ends here as
                    // FxNetworkError.
                    raise(FxNetworkError(error))
                }
                raise(FxMessageError(error.message))
            }
            // Both branches above raise, so from here on error is smart-cast to HttpException. It
            // is reported before its status code and URL are raised.
            HttpHelper.report(error)
            raise(FxHttpError(error.code(), client.extractUrl(error)))
        }
    }

    override suspend fun Raise<FxError>.dislikeJob(
        jobId: String,
    ): SavedJobDto = try {
        try {
            val language = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            // The language tag goes both into the body and as a separate service argument,
            // alongside the current site id.
            val body = DislikedJobBody(
                jobId = jobId,
                languageTag = language,
                sourceSiteId = siteIdDataSource.siteId(),
            )
            dislikeJobsService.dislikeJob(token(), language, apiKey, body)
        } catch (e: EmptyTokenError) {
            // A missing token ends the call as a cancellation.
            throw CancellationException()
        }
    } catch (e: Throwable) {
        val error = e.nonFatalOrThrow()
        if (error !is HttpException) {
            if (error is IOException) {
                raise(FxNetworkError(error))
            }
            raise(FxMessageError(error.message))
        }
        HttpHelper.report(error)
        raise(FxHttpError(error.code(), client.extractUrl(error)))
    }

    override suspend fun Raise<FxError>.getDislikedJobs(): List<SavedJobDto> = try {
        try {
            val language = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            // A successful response is returned as is; failures follow the same mapping as the
            // other two methods.
            dislikeJobsService.getDislikedJobs(token(), language, apiKey)
        } catch (e: EmptyTokenError) {
            // A missing token ends the call as a cancellation.
            throw CancellationException()
        }
    } catch (e: Throwable) {
        val error = e.nonFatalOrThrow()
        if (error !is HttpException) {
            if (error is IOException) {
                raise(FxNetworkError(error))
            }
            raise(FxMessageError(error.message))
        }
        HttpHelper.report(error)
        raise(FxHttpError(error.code(), client.extractUrl(error)))
    }
}
