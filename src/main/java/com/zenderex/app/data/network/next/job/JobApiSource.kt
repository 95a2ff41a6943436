/*
 * Runs a job search against the remote jobs service and returns a domain result whose jobs all
 * carry one session id. searchForJobs builds a request from the search criteria plus a fresh
 * fingerprint, sends it with the app language tag and API key, maps the response, then passes it
 * to attachSessionId. Failures are translated: an empty-token error is logged and becomes a
 * cancellation, and HTTP, logging-URL and I/O errors become mapped exceptions.
 */
package com.zenderex.app.data.network.next.job

import fingerprint.FingerprintCreator
import mapping.ErrorMapper
import com.zenderex.app.domain.jobsearch.SearchParameters as CompanyInfo
import jobmodel.Job
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.jobsearch.JobSearchOptions
import com.zenderex.app.domain.jobsearch.JobSearchResult
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.SearchFilters
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import logging.Logger
import retrofit2.HttpException
import jobitem.JobItemMapper
import jobrequest.JobSearchRequestBuilder
import jobresponse.JobSearchResponseMapper

class JobApiSource(
    private val apiKey: String,
    private val jobSearchRequestBuilder: JobSearchRequestBuilder,
    private val jobSearchResponseMapper: JobSearchResponseMapper,
    private val jobsService: JobsService,
    private val fingerprintCreator: FingerprintCreator,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: NextDependencies
) : NextServiceApiSource(nextDependencies) {

    @Suppress("LongParameterList")
    suspend fun searchForJobs(
        companyInfo: CompanyInfo,
        location: SearchLocation,
        filters: SearchFilters,
        options: JobSearchOptions,
        includedIds: List<String>,
        excludedIds: List<String>,
        searchKeywords: String?,
        sourceIds: List<String>?,
        omitRelatedSearches: Boolean,
        applyTypes: List<ApplyType>,
    ): JobSearchResult {
        val errorMapper: ErrorMapper = ErrorHandlers.defaultMapper
        return try {
            // A new fingerprint is created on every call, so repeated searches each send their own
            // value.
            val searchRequest = jobSearchRequestBuilder.build(
                companyInfo,
                location,
                filters,
                includedIds,
                excludedIds,
                options,
                fingerprintCreator.create(),
                searchKeywords,
                sourceIds,
                applyTypes,
            )
            // The stored app language is converted to a language tag on each search, so a language
            // change applies to the next request.
            val nextLanguage = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            val jobSearchResponse = jobsService.search(nextLanguage, apiKey, searchRequest)
            val searchResult = jobSearchResponseMapper.map(
                response = jobSearchResponse,
                filters = filters,
                excludedIds = excludedIds,
                omitRelatedSearches = omitRelatedSearches
            )
            // A random UUID is made per successful search, so every job in one result shares it
            // and separate searches never share one.
            val sessionId = UUID.randomUUID().toString()

            attachSessionId(searchResult, sessionId)
        } catch (error: EmptyTokenError) {
            Logger.errorReporter.log(error)

            // Rethrowing as a cancellation lets coroutine callers treat a missing token as
            // cancellation rather than a failure; the sibling Throwable catch does not see this
            // exception.
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> mapException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.report(error)
                    // When the default mapper returns null for this HTTP error, the client's own
                    // parser produces the exception instead.
                    errorMapper.invoke(error) ?: client.parseHttpException(error)
                }
                is IOException -> NetworkException(error.message.orEmpty())
                else -> error
            }
        }
    }

    private fun attachSessionId(
        searchResult: JobSearchResult,
        sessionId: String
    ): JobSearchResult {
        // Every job is passed through JobItemMapper with the same session id.
        val jobs = searchResult.jobs.map { job: Job -> JobItemMapper.map(job, sessionId) }

        // copy replaces only the job list and keeps the other result fields.
        return searchResult.copy(jobs = jobs)
    }
}
