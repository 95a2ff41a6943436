package com.zenderex.app.search.location

import com.alsatro.utils.util.location.City
import com.zenderex.app.taxonomies.Place

/**
 * What the location picker shows: the [query] typed, the country the places are looked up in
 * ([deviceCountry]), whether something is loading ([jobDetails]), the [places] found for the
 * query, the device's city once it is found ([selectedCity]) and the messages still to show
 * ([errors], first first).
 */
data class SearchLocationUiState(
    val query: String,
    val deviceCountry: LocationResult,
    val jobDetails: JobDetailsState,
    val places: List<Place>,
    val selectedCity: City?,
    val errors: List<SearchLocationError>,
) {
    /** The country the places are looked up in. */
    val result: LocationResult
        get() = deviceCountry

    val flags: Flags
        get() = Flags(
            isLoading = jobDetails is JobDetailsState.Loading,
            isBusy = (jobDetails as? JobDetailsState.Loading)?.isCurrentLocationLoading == true,
        )

    /**
     * [isLoading] while places or the device's location are being looked up; [isBusy] while the
     * device's location is, when nothing else may be picked.
     */
    data class Flags(val isLoading: Boolean, val isBusy: Boolean)

    companion object {
        /** Nothing typed or found yet; places are looked up in the country [countryCode]. */
        fun initial(countryCode: String) = SearchLocationUiState(
            query = "",
            deviceCountry = LocationResult.Fallback(countryCode),
            jobDetails = JobDetailsState.Idle,
            places = emptyList(),
            selectedCity = null,
            errors = emptyList(),
        )
    }
}

/**
 * Whether the picker is looking something up: [Idle], or [Loading] places or, with
 * [Loading.isCurrentLocationLoading], the device's location.
 */
sealed interface JobDetailsState {

    data object Idle : JobDetailsState

    data class Loading(val isCurrentLocationLoading: Boolean) : JobDetailsState
}
