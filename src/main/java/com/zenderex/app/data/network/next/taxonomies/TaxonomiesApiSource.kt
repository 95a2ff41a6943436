/*
 * Wraps a taxonomy service behind suspend calls that return the service's result or raise a typed
 * error through Arrow's Raise. Each public method runs its whole body inside executeGet. The body
 * reads the current language or country from the language data source, then passes it with the API
 * key to the service. A failure in the lookup or in the request therefore takes the same error
 * path.
 */
package com.zenderex.app.data.network.next.taxonomies

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxError as ErrorResponse
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.domain.errors.EmptyTokenError
import arrow.core.nonFatalOrThrow
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * apiKey is sent with every request; dependencies go to FxApiSource, which supplies the client
 * used to pull the URL out of an HTTP failure.
 */
class TaxonomiesApiSource(
    private val apiKey: String,
    private val service: TaxonomiesService,
    private val appLanguageDataSource: AppLanguageDataSource,
    dependencies: NextDependencies,
): FxApiSource(dependencies) {
    /**
     * The market value is the current country code, not a language tag.
     */
    suspend fun getCountries(raise: Raise<ErrorResponse>) = executeGet(raise){
        val market = appLanguageDataSource.getCurrentCountryCode()
        service.getCountries(
            apiKey = apiKey,
            market = market,
        )
    }

    suspend fun getProfileVisibilityStatuses(raise: Raise<ErrorResponse>) = executeGet(raise){
        // The app language is turned into a tag by LanguageCodeMapper; getEducationLevels,
        // getRegions and getCities use the same conversion.
        val language = appLanguageDataSource.getAppLanguage().let { LanguageCodeMapper.toLanguageTag(it).tag }
        service.getProfileVisibilityStatuses(
            apiKey = apiKey,
            language = language
        )
    }

    suspend fun getEducationLevels(raise: Raise<ErrorResponse>, filter: String) = executeGet(raise) {
        val language = appLanguageDataSource.getAppLanguage().let { LanguageCodeMapper.toLanguageTag(it).tag }
        service.getEducationLevels(
            apiKey = apiKey,
            language = language,
            filter = filter,
        )
    }

    /**
     * max falls back to 10 when callers omit it.
     */
    suspend fun getPlaces(
        raise: Raise<ErrorResponse>,
        countryId: String,
        query: String,
        max: Int = 10,
    ) = executeGet(raise) {
        val language = appLanguageDataSource.getCurrentCountryCode()
        service.getPlaces(
            apiKey = apiKey,
            language = language,
            query = query,
            max = max,
            countryId = countryId,
        )
    }

    suspend fun getRegions(
        raise: Raise<ErrorResponse>,
        countryId: String,
        query: String,
        page: Int,
    ) = executeGet(raise) {
        // Both the language tag and the country code, sent as site, go with the request, so
        // results depend on the app language and the current country together.
        val language = appLanguageDataSource.getAppLanguage().let { LanguageCodeMapper.toLanguageTag(it).tag }
        val site = appLanguageDataSource.getCurrentCountryCode()
        service.getRegions(
            apiKey = apiKey,
            countryId = countryId,
            language = language,
            query = query,
            site = site,
            page = page,
        )
    }

    suspend fun getCities(
        raise: Raise<ErrorResponse>,
        countryId: String,
        regionId: String,
        query: String,
        page: Int,
    ) = executeGet(raise) {
        val language = appLanguageDataSource.getAppLanguage().let { LanguageCodeMapper.toLanguageTag(it).tag }
        val site = appLanguageDataSource.getCurrentCountryCode()
        service.getCities(
            apiKey = apiKey,
            countryId = countryId,
            query = query,
            language = language,
            site = site,
            regionId = regionId,
            page = page,
        )
    }

    /**
     * size is fixed at 1 and location at null, so only the coordinates and the current language
     * code change between calls.
     */
    suspend fun geocodeReverse(raise: Raise<ErrorResponse>, latitude: Double, longitude: Double) = executeGet(raise) {
        val language = appLanguageDataSource.getCurrentLanguageCode()
        service.geocodeReverse(
            apiKey = apiKey,
            size = 1,
            language = language,
            latitude = latitude,
            longitude = longitude,
            location = null,
        )
    }

    suspend fun isRegionVisible(raise: Raise<ErrorResponse>, id: String) = executeGet(raise) {
        service.isRegionVisible(
            apiKey = apiKey,
            id = id,
        )
    }

    suspend fun postalCodes(
        raise: Raise<ErrorResponse>,
        countryId: String,
        query: String,
        max: Int,
    ) = executeGet(raise) {
        val language = appLanguageDataSource.getCurrentCountryCode()
        service.getPostalCodes(
            apiKey = apiKey,
            language = language,
            query = query,
            max = max,
            countryId = countryId,
        )
    }

    /**
     * This overload of getCountries takes a nullable query and a page, calls searchCountries, and
     * sends the language code rather than the country code.
     */
    suspend fun getCountries(raise: Raise<ErrorResponse>, query: String?, page: Int) = executeGet(raise) {
        val language = appLanguageDataSource.getCurrentLanguageCode()
        service.searchCountries(apiKey = apiKey, language = language, query = query, page = page)
    }

    // Runs a request and raises HTTP, network or other failures as errors; a missing token cancels the call.
    private inline fun <T> executeGet(raise: Raise<ErrorResponse>, block: () -> T): T =
        try {
            // EmptyTokenError becomes a CancellationException so that nonFatalOrThrow below
            // rethrows it as fatal instead of raising it as an FxMessageError.
            try {
                // Because executeGet is inline, the suspend service calls inside the lambda run in
                // the caller's suspend context.
                block()
            } catch (e: EmptyTokenError) {
                throw CancellationException()
            }
        } catch (e: Throwable) {
            // Fatal throwables, including the cancellation made above, are rethrown here; only
            // non-fatal ones go on to become errors.
            val error = e.nonFatalOrThrow()
            // raise.raise never returns, so these checks form an exclusive chain: HTTP failures
            // first, then I/O failures, then a catch-all.
            if (error is HttpException) {
                // The report happens before raising because nothing after raise.raise runs.
                HttpHelper.report(error)
                raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
            }
            if (error is IOException) {
                raise.raise(FxNetworkError(error))
            }
            // Any other non-fatal exception ends here, and its message may be null.
            raise.raise(FxMessageError(error.message))
        }
}
