/*
 * Loads the user's applied jobs from AppliedJobsService and turns failures into app errors.
 * appliedJobs sends the API key, an auth token, the channel, the language and optional paging and
 * filters, and getAppliedJobs asks for the first 200. A missing token is reported and turned into
 * coroutine cancellation.
 */
package com.zenderex.app.data.network.next.jobapplyservice

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import java.util.concurrent.CancellationException
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import logging.ErrorReporter
import retrofit2.HttpException

class AppliedJobsApiSource(
    private val apiKey: String,
    private val appliedJobsService: AppliedJobsService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: NextDependencies,
) : NextServiceApiSource(nextDependencies) {

    /**
     * Language defaults to the current app language's tag, evaluated on each call, and null paging
     * and filter values reach the service unchanged.
     */
    suspend fun appliedJobs(
        channel: String = "MOBILE",
        language: String = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag,
        offset: Int? = null,
        limit: Int? = null,
        statusId: Int? = null,
        typeId: Int? = null,
    ): List<AppliedJobDto> {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            return appliedJobsService.fetchAppliedJobs(
                apiKey = apiKey,
                authorization = token(),
                channel = channel,
                language = language,
                offset = offset,
                limit = limit,
                statusId = statusId,
                typeId = typeId,
            )
        } catch (e: EmptyTokenError) {
            // A missing token is reported and the call is cancelled instead of failing.
            ErrorReporter.report(e)
            throw CancellationException()
        } catch (e: Throwable) {
            // LoggingUrlException goes through mapException, HttpException is reported and then
            // mapped, and IOException becomes a NetworkException with an empty message if it has
            // none. Anything else is rethrown unchanged.
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    // When the default mapper returns null for this error, the client's own HTTP
                    // parsing supplies the exception.
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }

    suspend fun getAppliedJobs(): List<AppliedJobDto> = appliedJobs(offset = 0, limit = 200)
}
