/*
 * Wraps the saved-jobs service calls so that failures come back as a raised FxError rather than a
 * thrown exception. Each call reads token() inside an inner try. An EmptyTokenError there becomes
 * a CancellationException, which the outer catch passes to raiseApiError, where nonFatalOrThrow
 * rethrows it as fatal. Other failures are sorted into HTTP, network or message errors.
 */
package com.zenderex.app.data.network.next.savedjob

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.domain.errors.EmptyTokenError
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import site.SiteIdDataSource
import arrow.core.nonFatalOrThrow
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class SavedJobsRemoteDataSourceImpl(
    private val apiKey: String,
    private val savedJobsService: SavedJobsService,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val siteIdDataSource: SiteIdDataSource,
    nextServiceDependencies: NextDependencies
) : SavedJobsRemoteDataSource, FxApiSource(nextServiceDependencies) {

    /**
     * Builds the request from the current site and app language, then returns the service's
     * SavedJobDto or raises an FxError.
     */
    override suspend fun Raise<FxError>.saveJob(jobId: String): SavedJobDto =
        try {
            try {
                // The site id and language tag are read anew on every call, and no reference id is
                // sent.
                val saveJobRequest = SaveJobRequest(
                    jobId = jobId,
                    siteId = siteIdDataSource.siteId(),
                    languageCode = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag,
                    refId = null
                )
                savedJobsService.saveJob(
                    token = token(),
                    apiKey = apiKey,
                    saveJobRequest = saveJobRequest
                )
            } catch (e: EmptyTokenError) {
                // A missing token cancels the call
                throw CancellationException()
            }
        } catch (e: Throwable) {
            raiseApiError(e)
        }

    /**
     * The arguments are positional, so their order must match the service method's parameters.
     */
    override suspend fun Raise<FxError>.savedJobs(): List<SavedJobDto> =
        try {
            try {
                savedJobsService.savedJobs(
                    apiKey,
                    token(),
                    LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
                )
            } catch (e: EmptyTokenError) {
                // A missing token cancels the call
                throw CancellationException()
            }
        } catch (e: Throwable) {
            raiseApiError(e)
        }

    /**
     * The value of the try expression is discarded, so success yields Unit whatever the service
     * returns.
     */
    override suspend fun Raise<FxError>.unsaveJob(jobId: String) {
        try {
            try {
                savedJobsService.unsaveJob(
                    token = token(),
                    jobId = jobId,
                    apiKey = apiKey
                )
            } catch (e: EmptyTokenError) {
                // A missing token cancels the call
                throw CancellationException()
            }
        } catch (e: Throwable) {
            raiseApiError(e)
        }
    }

    // Maps a failed call to an HTTP, network or message error and raises it
    private fun Raise<FxError>.raiseApiError(throwable: Throwable): Nothing {
        // Fatal throwables, including cancellations, are rethrown here and never become an
        // FxError.
        val error = throwable.nonFatalOrThrow()
        if (error !is HttpException) {
            // A dropped connection or other IOException is raised as a network error, and any
            // other non-HTTP failure keeps only its message.
            if (error is IOException) {
                raise(FxNetworkError(error))
            }
            raise(FxMessageError(error.message))
        }
        // HTTP failures go to HttpHelper.report before the status code is raised with the URL that
        // client.extractUrl takes from the exception.
        HttpHelper.report(error)
        raise(FxHttpError(error.code(), client.extractUrl(error)))
    }
}
