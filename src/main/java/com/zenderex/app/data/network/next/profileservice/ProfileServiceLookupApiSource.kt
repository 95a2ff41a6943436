/*
 * Fetches study-field suggestions for a query in the app's current language and converts failures
 * into the error types callers expect. The language tag is resolved first, then sent with the API
 * key, query and limit to the taxonomies service, and each returned item is reduced to its
 * studyField. A missing token is logged and rethrown as a cancellation. Other failures are mapped
 * by type, and HTTP errors are reported before being parsed.
 */
package com.zenderex.app.data.network.next.profileservice

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import java.util.concurrent.CancellationException
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import logging.Logger
import retrofit2.HttpException

internal class ProfileServiceLookupApiSource(
    private val bffApiKey: String,
    private val taxonomiesService: TaxonomiesService,
    private val appLanguageDataSource: AppLanguageDataSource,
    nextDependencies: NextDependencies,
) : NextServiceApiSource(nextDependencies) {

    suspend fun getEducationNameSuggestions(query: String, limit: Int): List<String?> {
        // This handler returns null for every HTTP error, so HTTP failures always fall through to
        // client.parseHttpException.
        val errorHandler: (HttpException) -> Throwable? = { null }
        return try {
            val language = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
            // A null items list yields an empty list rather than an error, and entries may be null
            // where an item has no studyField.
            taxonomiesService.getStudyFieldSuggestions(bffApiKey, query, language, limit)
                .items
                ?.map { it.studyField }
                ?: emptyList()
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of surfacing an error
            Logger.logException(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorHandler)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorHandler(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }
}
