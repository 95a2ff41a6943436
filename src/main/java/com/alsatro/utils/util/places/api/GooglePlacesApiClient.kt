/*
 * Fetches place autocomplete suggestions and city details from a places web service, sending the
 * package name, signature hash, API key and a session token with each request. Autocomplete drops
 * predictions typed as regions or countries and maps the rest to CloseProfileCommand values.
 * Choosing a suggestion loads its details in the app language, and may load them a second time in
 * the language of the place's country. Each details request replaces the session token, so
 * autocomplete calls share one token until a details request finishes.
 */
package com.alsatro.utils.util.places.api

import com.alsatro.utils.language.LanguageTag
import com.alsatro.utils.util.location.City
import com.alsatro.utils.util.places.api.PlacesWebService as FilterSpecialCharsUseCase
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import o0.CloseProfileCommand
import o0.PlacesApiClient
import p0.CityMapper
import q0.NotificationViewItem
import java.util.UUID

class GooglePlacesApiClient(
    private val placesWebService: FilterSpecialCharsUseCase,
    appSignatureProvider: AppSignatureProvider,
    private val placesApiKey: String,
    private val packageName: String,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val ioDispatcher: CoroutineDispatcher,
) : PlacesApiClient {

    /**
     * Read once at construction and reused for every request.
     */
    private val signatureHash: String = appSignatureProvider.getSignatureHash()

    /**
     * A random UUID string, so each client instance starts its own session.
     */
    private var sessionToken = generateSessionToken()

    private val mutex = Mutex()

    companion object {
        // A prediction is dropped if any of its types appears in this list.
        private val allowedTypes = listOf(
            "administrative_area_level_1",
            "administrative_area_level_2",
            "country"
        )

        // Joined into one comma-separated value, "address_components,name,geometry", for the
        // details request.
        private val fields = listOf("address_components", "name", "geometry").joinToString(",")
    }

    private fun generateSessionToken(): String =
        UUID.randomUUID().toString()

    /**
     * Runs on the IO dispatcher and reads the app language again on every call.
     */
    private suspend fun getAutocompletePredictions(query: String) = withContext(ioDispatcher) {
        placesWebService.getAutocompletePredictions(
            packageName = packageName,
            signatureHash = signatureHash,
            apiKey = placesApiKey,
            sessionToken = sessionToken,
            query = query,
            language = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()),
        ).predictions
            .filter { it.hasAllowedTypes() }
            .map { it.toAutocompleteSuggestion() }
    }

    private suspend fun getPlaceDetails(
        autocompleteSuggestion: CloseProfileCommand,
        language: LanguageTag
    ) = placesWebService.getPlaceDetails(
        packageName = packageName,
        signatureHash = signatureHash,
        apiKey = placesApiKey,
        sessionToken = sessionToken,
        placeId = autocompleteSuggestion.placeId,
        fields = fields,
        language = language
    ).result.also {
        // A details request ends the session, so a new token is started
        mutex.withLock {
            sessionToken = generateSessionToken()
        }
    }

    // True when none of the prediction's types is a region or country type
    private fun NotificationViewItem.hasAllowedTypes(): Boolean = types.none { it in allowedTypes }

    private fun NotificationViewItem.toAutocompleteSuggestion() = CloseProfileCommand(description, placeId)

    override suspend fun getAutocompleteSuggestions(query: String): List<CloseProfileCommand> {
        return getAutocompletePredictions(query)
    }

    /**
     * Returns the language tag of the given country only when three checks pass: the country has a
     * known language, it is not the current country, and its language code differs from the
     * current language code. Both comparisons ignore case, and any failed check gives null.
     * Example: country "fr", current country "de", current language "de" gives the tag for "fr";
     * country "de" gives null.
     */
    private fun resolveLanguageTag(language: String): LanguageTag? {
        return language.takeIf { appLanguageDataSource.hasLanguageForCountry(it) }
            ?.takeIf { !it.equals(appLanguageDataSource.getCurrentCountryCode(), ignoreCase = true) }
            ?.takeIf {
                !appLanguageDataSource.getCurrentLanguageCode()
                    .equals(appLanguageDataSource.getLanguageCodeForCountry(it), ignoreCase = true)
            }
            ?.let { appLanguageDataSource.getLanguageTagForCountry(it) }
    }

    override suspend fun getSuggestionCity(autocompleteSuggestion: CloseProfileCommand): City? {
        return withContext(ioDispatcher) {
            val currentLanguage = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage())
            // This first fetch also replaces the session token, so any second fetch below runs
            // under a new token.
            var cityResponse = getPlaceDetails(autocompleteSuggestion, currentLanguage).let(CityMapper::toCity)

            // If the country resolves to another language, details are fetched again in that
            // language and the new city replaces the first one; a null country code or null tag
            // keeps the first result.
            cityResponse = cityResponse.countryCode
                ?.let(::resolveLanguageTag)
                ?.let { getPlaceDetails(autocompleteSuggestion, it) }
                ?.let(CityMapper::toCity)
                ?: cityResponse

            cityResponse
        }
    }
}
