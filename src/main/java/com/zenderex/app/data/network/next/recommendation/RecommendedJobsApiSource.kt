/*
 * Fetches a page of job recommendations and turns failures into the app's own error types. Each
 * call carries the API key, a bearer from token() and the app language converted to a language
 * tag. An EmptyTokenError ends the call as a cancellation, and other throwables are mapped by kind
 * before being rethrown.
 */
package com.zenderex.app.data.network.next.recommendation

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.response.JobRecommendationsPageDto
import com.zenderex.app.domain.errors.EmptyTokenError
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import logging.Logger
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class RecommendedJobsApiSource(
    private val apiKey: String,
    private val recommendedJobsService: RecommendedJobsService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextServiceDependencies: NextDependencies,
) : NextServiceApiSource(nextServiceDependencies) {

    /**
     * A non-null jobId is sent as a one-element list and null stays null; isForYouArea is passed
     * on as useCache.
     */
    suspend fun getJobRecommendations(
        jobId: String?,
        page: Int?,
        pageSize: Int?,
        includeInactive: Boolean?,
        sortBy: String?,
        sortOrder: String?,
        isForYouArea: Boolean,
    ): JobRecommendationsPageDto? {
        val errorMapper = ErrorHandlers.defaultMapper
        try {
            return recommendedJobsService.getJobRecommendations(
                apiKey = apiKey,
                bearer = token(),
                jobId = jobId?.let { listOf(jobId) },
                page = page,
                pageSize = pageSize,
                includeInactive = includeInactive,
                languageCode = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag,
                sortBy = sortBy,
                sortOrder = sortOrder,
                useCache = isForYouArea,
            )
        } catch (e: EmptyTokenError) {
            // A missing token is logged and turns into a cancellation instead of an error
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            // Branches are checked in order, so a throwable matching several kinds takes the first
            // one, and anything unmatched is rethrown unchanged.
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    // The report happens before mapping, so every HTTP failure is reported,
                    // whatever error results.
                    HttpHelper.report(e)
                    // The default mapper gets the first try; only when it returns null does the
                    // client parse the HTTP error.
                    errorMapper.invoke(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }
}
