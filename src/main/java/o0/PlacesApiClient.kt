package o0

import com.alsatro.utils.util.location.City

/**
 * Looks up places (cities) for text the user types.
 */
interface PlacesApiClient {

    /**
     * The places suggested for [query].
     */
    suspend fun getAutocompleteSuggestions(query: String): List<CloseProfileCommand>

    /**
     * The city of a suggestion returned by [getAutocompleteSuggestions].
     */
    suspend fun getSuggestionCity(autocompleteSuggestion: CloseProfileCommand): City?
}
