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
import com.zenderex.app.location.LocationResult
import com.zenderex.app.location.PermissionDenied
import com.zenderex.app.location.ServicesDisabled
import com.zenderex.app.location.Unavailable
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import errors.ErrorMapper
import geo.Country
import geo.toCity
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
import language.ParamEncoder
import logging.Logger
import messages.ErrorMessageQueue
import outcome.ApplyOutcome.ApplyOutcomeError
import outcome.ApplyOutcome.ApplyOutcomeSuccess
import resources.StringRes

class SearchLocationViewModel(
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val languageDataSource: AppLanguageDataSource,
    private val locationInteractor: LocationInteractor
) : ViewModel() {

    companion object {
        val screenName = AppScreenName.SEARCH_LOCATION
    }

    private val events = ErrorMessageQueue()

    var query by mutableStateOf("")
        private set

    private val languageCode = languageDataSource.currentLanguageCode()
    private val mutableUiState = MutableStateFlow(SearchLocationUiState.initial(languageCode))
    val uiState: StateFlow<SearchLocationUiState> = mutableUiState

    init {
        viewModelScope.launch {
            mutableUiState.update {
                // This rebuilds the state from initial() rather than from the current value. Only
                // the device country and job details differ from the starting state.
                SearchLocationUiState.initial(languageCode).copy(
                    deviceCountry = getDeviceCountry(),
                    jobDetails = JobDetailsState.Idle
                )
            }
        }
        viewModelScope.launch {
            // Keystrokes within 300 ms collapse into one fetch, and mapLatest cancels a fetch
            // still running when a newer query arrives. snapshotFlow emits only when the query
            // value changes, starting with the current one.
            snapshotFlow { query }
                .debounce(300L)
                .onEach {
                    mutableUiState.update {
                        it.copy(jobDetails = JobDetailsState.Loading(isCurrentLocationLoading = false))
                    }
                }.mapLatest { query ->
                    getPlaces(query, ParamEncoder(mutableUiState.value.deviceCountry.countryCode))
                }.onEach { places ->
                    mutableUiState.update {
                        it.copy(jobDetails = JobDetailsState.Idle, places = places)
                    }
                }.combine(events.recentSearches()) { _, recentSearches ->
                    mutableUiState.update {
                        it.copy(recentSearches = recentSearches)
                    }
                }
                .launchIn(this)
        }
    }

    private suspend fun getDeviceCountry(): DeviceCountry {
        with(taxonomiesInteractor.fetchCountries()) {
            if (this.isError) {
                Logger.i("Error fetching countries: ${(this as ApplyOutcomeError).message}", null)
            }
            // A country matches when its code equals the current language code. A failed fetch or
            // no match both end in Fallback, and a failure is only logged.
            getOrNull()?.firstOrNull { it.code == languageDataSource.currentLanguageCode() }
                ?.let { return DeviceCountry.Found(it) }
        }
        return DeviceCountry.Fallback(languageCode)
    }

    private suspend fun getPlaces(query: String, countryCode: ParamEncoder): List<City> {
        // A blank query skips the network and clears the list.
        if (query.isBlank()) return emptyList()
        with(taxonomiesInteractor.fetchPlaces(query, countryCode)) {
            if (this.isError) {
                Logger.e("Unable to fetch places: ${(this as ApplyOutcomeError).message}")
                events.send(SearchLocationError.PlacesFailed)
            }
            // On failure the list becomes empty, so earlier results are cleared as well as
            // PlacesFailed being reported.
            return when (this) {
                is ApplyOutcomeSuccess -> data
                is ApplyOutcomeError -> emptyList()
            }
        }
    }

    private fun handleLocationResult(locationResult: LocationResult) {
        // Loading ends before any error event is sent.
        mutableUiState.update {
            it.copy(jobDetails = JobDetailsState.Idle)
        }
        when (locationResult) {
            is PermissionDenied -> {
                events.send(SearchLocationError.PermissionDenied)
            }

            is ServicesDisabled -> {
                events.send(SearchLocationError.LocationDisabled)
            }

            is Unavailable -> {
                events.send(SearchLocationError.LocationUnavailable)
            }
        }
    }

    fun reportError(errorId: String) = events.report(errorId)

    fun onCurrentLocationRequested() {
        events.send(SearchLocationError.CurrentLocationRequested)
        ErrorMapper.map(StringRes.unable_to_find_location)
    }

    fun onLocationPermissionGranted() {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(jobDetails = JobDetailsState.Loading(isCurrentLocationLoading = true))
            }
            val deviceLocationOutcome = when (val locationOutcome = locationInteractor.getLocation()) {
                is ApplyOutcomeSuccess -> ApplyOutcomeSuccess(toCity(locationOutcome.data))
                is ApplyOutcomeError -> locationOutcome
            }
            if (deviceLocationOutcome.isSuccess) {
                val city = (deviceLocationOutcome as ApplyOutcomeSuccess).data
                mutableUiState.update {
                    it.copy(selectedCity = city)
                }
            }
            if (deviceLocationOutcome.isError) {
                handleLocationResult((deviceLocationOutcome as ApplyOutcomeError).message)
            }
        }
    }

    fun selectCountry(country: Country) {
        query = ""
        // Places are cleared here directly because, if the query was already blank, snapshotFlow
        // emits nothing new.
        mutableUiState.update { it.copy(query = "", deviceCountry = DeviceCountry.Found(country), places = emptyList()) }
    }

    fun onQueryChanged(query: String) {
        this.query = query
    }
}
