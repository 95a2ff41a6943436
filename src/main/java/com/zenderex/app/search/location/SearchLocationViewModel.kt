/*
 * Holds the state behind a location search screen. It resolves the device's country once at start,
 * then turns debounced typing into place lookups scoped to the country held in state, and exposes
 * everything as one StateFlow. `query` is Compose state, and snapshotFlow turns its changes into
 * the search pipeline, so a search only runs when `query` is reassigned. Failures from place
 * fetches and location requests are added to an error queue, whose current list is merged into
 * uiState; reportError hands an id to the queue's dismiss.
 */
package com.zenderex.app.search.location

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alsatro.utils.util.location.City
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.location.LocationState as LocationResult
import com.zenderex.app.location.LocationPermissionDenied as PermissionDenied
import com.zenderex.app.location.LocationDisabled as ServicesDisabled
import com.zenderex.app.location.LocationError as Unavailable
import com.zenderex.app.search.location.LocationResult as DeviceCountry
import com.zenderex.app.taxonomies.Place
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import messages.ErrorMapper
import country.Country
import place.PlaceMapper.toCity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.AppLanguageDataSource
import encoding.ParamEncoder
import logging.Logger
import messages.ErrorMessageQueue
import arrow.core.Either.Left as ApplyOutcomeError
import arrow.core.Either.Right as ApplyOutcomeSuccess
import com.lorsalin.jobr.R.string as StringRes

class SearchLocationViewModel(
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val languageDataSource: AppLanguageDataSource,
    private val locationInteractor: LocationInteractor
) : ViewModel() {

    companion object {
        val screenName = AppScreenName.SEARCH_LOCATION
    }

    private val events = ErrorMessageQueue<SearchLocationError>()

    var query by mutableStateOf("")
        private set

    /**
     * Seeds the initial state and is the code used for Fallback when no fetched country matches.
     */
    private val languageCode = languageDataSource.getCurrentCountryCode()
    private val mutableUiState = MutableStateFlow(SearchLocationUiState.initial(languageCode))
    val uiState: StateFlow<SearchLocationUiState> = mutableUiState

    init {
        viewModelScope.launch {
            // This runs alongside the search pipeline. A query processed before it finishes reads
            // whatever deviceCountry the initial state holds.
            val deviceCountry = getDeviceCountry()
            mutableUiState.update {
                // This updates the current value. Only the device country and job details
                // change.
                it.copy(
                    deviceCountry = deviceCountry,
                    jobDetails = JobDetailsState.Idle
                )
            }
        }
        viewModelScope.launch {
            // snapshotFlow emits the starting empty query too, and debounce passes a value on only
            // after 300 ms without a change. Typing "B", "Be", "Ber" in quick succession yields a
            // single lookup for "Ber".
            snapshotFlow { query }
                .debounce(300L)
                .onEach {
                    mutableUiState.update {
                        // Loading is set before the lookup. mapLatest cancels a lookup still in
                        // flight when a newer query arrives, so stale results never overwrite
                        // newer ones.
                        it.copy(jobDetails = JobDetailsState.Loading(isCurrentLocationLoading = false))
                    }
                }.mapLatest { query ->
                    getPlaces(query, ParamEncoder(mutableUiState.value.deviceCountry.countryCode))
                }.onEach { places ->
                    mutableUiState.update {
                        it.copy(jobDetails = JobDetailsState.Idle, places = places)
                    }
                }.combine(events.errors()) { _, errors ->
                    mutableUiState.update {
                        it.copy(errors = errors)
                    }
                }
                .launchIn(this)
        }
    }

    private suspend fun getDeviceCountry(): DeviceCountry {
        with(taxonomiesInteractor.getCountries()) {
            if (this.isLeft()) {
                Logger.i("Error fetching countries: ${(this as ApplyOutcomeError).value}", null)
            }
            // A country matches when its code equals the device's country code. A failed fetch or
            // no match both end in Fallback, and a failure is only logged.
            getOrNull()?.firstOrNull { it.code == languageDataSource.getCurrentCountryCode() }
                ?.let { return DeviceCountry.Found(it) }
        }
        // Reached both when the fetch failed and when no fetched country matched.
        return DeviceCountry.Fallback(languageCode)
    }

    private suspend fun getPlaces(query: String, countryCode: ParamEncoder): List<Place> {
        // A query such as "   " skips the network call and clears the place list.
        if (query.isBlank()) return emptyList()
        with(taxonomiesInteractor.getPlaces(countryCode.countryCode, query)) {
            if (this.isLeft()) {
                Logger.e("Unable to fetch places: ${(this as ApplyOutcomeError).value}")
                // On failure the error is logged and queued, and the empty list returned below
                // also clears any earlier results.
                events.add(SearchLocationError.Network)
            }
            return when (this) {
                is ApplyOutcomeSuccess -> value
                is ApplyOutcomeError -> emptyList()
            }
        }
    }

    /**
     * Resets jobDetails to Idle, ending the loading started in onLocationPermissionGranted.
     * PermissionDenied and ServicesDisabled both queue Unknown, and Unavailable queues Invalid.
     */
    private fun handleLocationResult(locationResult: LocationResult) {
        mutableUiState.update {
            it.copy(jobDetails = JobDetailsState.Idle)
        }
        when (locationResult) {
            is PermissionDenied -> {
                events.add(SearchLocationError.Unknown)
            }

            is ServicesDisabled -> {
                events.add(SearchLocationError.Unknown)
            }

            is Unavailable -> {
                events.add(SearchLocationError.Invalid)
            }
        }
    }

    fun reportError(errorId: String) = events.dismiss(errorId)

    fun onCurrentLocationRequested() {
        events.add(SearchLocationError.Invalid)
        ErrorMapper.map(StringRes.unable_to_find_location)
    }

    fun onLocationPermissionGranted() {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(jobDetails = JobDetailsState.Loading(isCurrentLocationLoading = true))
            }
            // A successful location is converted with toCity. An error value is passed on
            // unchanged so handleLocationResult can pick which error to queue.
            val deviceLocationOutcome = when (val locationOutcome = locationInteractor.getCurrentLocation()) {
                is ApplyOutcomeSuccess -> ApplyOutcomeSuccess(toCity(locationOutcome.value))
                is ApplyOutcomeError -> locationOutcome
            }
            if (deviceLocationOutcome.isRight()) {
                val city = (deviceLocationOutcome as ApplyOutcomeSuccess).value
                mutableUiState.update {
                    it.copy(selectedCity = city)
                }
            }
            if (deviceLocationOutcome.isLeft()) {
                handleLocationResult((deviceLocationOutcome as ApplyOutcomeError).value)
            }
        }
    }

    /**
     * Clearing a non-empty query makes the pipeline emit "" after the debounce, which gives an
     * empty list. Later lookups read the new country from uiState.
     */
    fun selectCountry(country: Country) {
        query = ""
        mutableUiState.update { it.copy(query = "", deviceCountry = DeviceCountry.Found(country), places = emptyList()) }
    }

    /**
     * Both copies are kept in step, but only the Compose `query` property feeds the search
     * pipeline.
     */
    fun onQueryChanged(query: String) {
        this.query = query
        mutableUiState.update { it.copy(query = query) }
    }
}
