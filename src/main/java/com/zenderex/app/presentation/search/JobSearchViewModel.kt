/*
 * Backs the job search screen. It holds the keyword text, the chosen location and the location's
 * source type, and reports results through single-use navigation and message events. A location
 * arrives in one of three ways: restored as a ready SearchLocation, detected from the device, or
 * picked or typed as a City. Each new City clears the restored location. onSearchClicked prefers
 * the restored location and otherwise builds one from the city, then validates the input before
 * navigating. Suspending work runs through launchWithProgress, so the progress indicator shows
 * while it runs.
 */
package com.zenderex.app.presentation.search

import androidx.databinding.ObservableField
import analytics.ScreenName
import reference.AppReferenceInteractor
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.util.location.City
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchSuggestions
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.location.toLocationType
import com.zenderex.app.location.LocationDisabled
import com.zenderex.app.location.LocationError
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.location.LocationPermissionDenied
import com.zenderex.app.location.LocationState
import com.zenderex.app.search.location.SearchLocationResult
import com.zenderex.app.analytics.events.JobSearchEvent as NotificationViewItem
import place.PlaceMapper
import arrow.core.Either as ApplyOutcome
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import com.zenderex.app.presentation.search.JobSearchInitialParams as DiversityCommand
import com.zenderex.app.presentation.search.ResolveLocationSettingsCommand as DeleteConfirmation
import com.zenderex.app.presentation.search.ShowSearchResultsCommand as EditExperienceEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class JobSearchViewModel(
    private val jobSearchInteractor: JobSearchInteractor,
    private val appReferenceInteractor: AppReferenceInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    private val searchInputValidator: JobSearchSuggestions,
    private val locationInteractor: LocationInteractor,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(coroutineDispatcher) {

    companion object {
        val screenName: ScreenName = AppScreenName.START_YOUR_SEARCH
    }

    /**
     * Ready-made location from restored state. When set, it wins over city in onSearchClicked, and
     * every location handler clears it so that a new choice takes effect.
     */
    private var searchLocation: SearchLocation? = null
    /**
     * City from device detection, the location picker or typed text, which is the source for
     * buildSearchLocation.
     */
    private var city: City? = null

    /**
     * Single-use events, so a navigation command or message is delivered once rather than re-sent
     * to a new observer.
     */
    val navigationEvents = SingleLiveEvent<JobSearchCommand>()
    val messageEvents = SingleLiveEvent<ErrorMapper>()
    val progressVisibility: NonNullObservableField<Visibility> =
        NonNullObservableField(Visibility.Gone)
    val searchText: NonNullObservableField<String> = NonNullObservableField("")
    /**
     * Text shown for the location, kept apart from searchText, which holds the keyword.
     */
    private val searchTextFlow = MutableStateFlow("")
    val searchTextState: StateFlow<String> = searchTextFlow.asStateFlow()
    /**
     * Starts as NoneProvided. Detection and picker selection set GeoDetected, and typed text sets
     * UserInput; restoreSearchState leaves it as it is.
     */
    private var locationType: JobSearchLocationType = JobSearchLocationType.NoneProvided

    val errorVisibility = ObservableField(Visibility.Gone)

    /**
     * Name used by buildSearchLocation when there is no city or the city has no name. Nothing in
     * this class reassigns it, so it stays empty.
     */
    private var defaultLocationText = ""
    private fun hideErrorOnInput(input: String) {
        if (input.isBlank()) {
        }
        // Any keyword edit, blank or not, hides the validation error.
        errorVisibility.set(Visibility.Gone)
    }

    private fun updateSearchText(city: City?) {
        // A null city clears the location text to an empty string.
        val text = city?.formatAddress(false) ?: ""
        searchTextFlow.value = text
        // Choosing a location also hides a pending validation error.
        errorVisibility.set(Visibility.Gone)
    }

    private fun applyCity(city: City?) {
        this.city = city
        updateSearchText(city)
    }

    private val popularSearchesFlow = MutableStateFlow<List<String>>(listOf())
    /**
     * Saved searches loaded by onCreated and offered as one-tap searches.
     */
    val popularSearchesState: StateFlow<List<String>> = popularSearchesFlow

    private fun trackSearchEvent() {
        analyticsEventBus.track(NotificationViewItem.searchEvent())
    }

    /**
     * Loads saved searches with progress shown, and registers the listener that hides the error
     * while the keyword is edited.
     */
    fun onCreated() {
        launchWithProgress {
            val popularSearches = jobSearchInteractor.getSavedSearches()
            popularSearchesFlow.update { popularSearches }
        }
        searchText.addValueListener { hideErrorOnInput(it) }
    }

    private fun buildSearchLocation(): SearchLocation {
        // For example, a null city gives name "" with null coordinates and a null country code
        // input, while a city with a null name still contributes its coordinates.
        val name = city?.name ?: defaultLocationText
        val countryCode = appReferenceInteractor.normalizeCountryCode(city?.countryCode)
        return SearchLocation(
            name = name,
            countryCode = countryCode,
            latitude = city?.latitude,
            longitude = city?.longitude,
            city = city
        )
    }

    /**
     * Typed text becomes a City with a name and country only, so a location built from it has null
     * latitude and longitude.
     */
    private fun createCity(name: String, country: String): City {
        return City(
            name = name,
            region = null,
            country = country,
            countryCode = country,
            postalCode = null,
            longitude = null,
            latitude = null
        )
    }

    private fun processLocationState(locationState: LocationState) {
        // A LocationError turns into a navigation command that carries its message and a callback
        // that later shows the generic unavailable message. Disabled and denied states map
        // straight to messages.
        when (locationState) {
            is LocationError -> {
                navigationEvents.value =
                    DeleteConfirmation(locationState.message) { showLocationError() }
            }

            is LocationDisabled -> {
                messageEvents.value = ErrorMapper.map(StringRes.locationUnavailable)
            }

            is LocationPermissionDenied -> {
                messageEvents.value = ErrorMapper.map(StringRes.locationPermissionDenied)
            }
        }
    }

    private fun showLocationError() {
        messageEvents.value = ErrorMapper.map(StringRes.locationUnavailable)
    }

    // Shows the progress indicator while the action runs.
    private fun launchWithProgress(action: suspend () -> Unit) {
        launch {
            progressVisibility.set(Visibility.Visible)
            try {
                action()
            } finally {
                // The finally block hides the indicator even if the action throws or the coroutine
                // is cancelled.
                progressVisibility.set(Visibility.Gone)
            }
        }
    }

    fun showNotice() {
        messageEvents.value = ErrorMapper.map(StringRes.notice)
    }

    fun onLocationPermissionGranted() {
        launchWithProgress {
            // A Right location is mapped to a City through PlaceMapper, and a Left error passes
            // through unchanged, so one result value covers both cases.
            val placeResult = when (val currentLocation = locationInteractor.getCurrentLocation()) {
                is ApplyOutcome.Right -> ApplyOutcome.Right(PlaceMapper.toCity(currentLocation.value))
                is ApplyOutcome.Left -> currentLocation
            }
            if (placeResult.isRight()) {
                val detectedCity = (placeResult as ApplyOutcome.Right).value
                // The restored location is dropped so that onSearchClicked builds from the
                // detected city.
                searchLocation = null
                applyCity(detectedCity)
                locationType = JobSearchLocationType.GeoDetected
            }
            if (placeResult.isLeft()) {
                processLocationState((placeResult as ApplyOutcome.Left).value)
            }
        }
    }

    fun onSearchLocationResult(result: SearchLocationResult) {
        // Cleared before branching, so even a blank typed result discards the restored location.
        searchLocation = null
        when (result) {
            is SearchLocationResult.Selected -> {
                applyCity(result.city)
                // A city picked from the picker is marked GeoDetected, the same as device
                // detection.
                locationType = JobSearchLocationType.GeoDetected
            }

            is SearchLocationResult.Typed -> {
                val text = result.text
                val country = result.country
                if (text.isNotBlank()) {
                    applyCity(createCity(text, country))
                    locationType = JobSearchLocationType.UserInput
                } else {
                    // Blank text leaves city and locationType unchanged and only shows the
                    // message.
                    messageEvents.value = ErrorMapper.map(StringRes.locationRequired)
                }
            }
        }
    }

    fun onPopularSearchItemClicked(label: String, locationPermissionGranted: Boolean) {
        launchWithProgress {
            if (!locationPermissionGranted) {
                // Without permission, the profile's location is used; it is EMPTY when the profile
                // has no city, and toLocationType derives its type.
                val fallbackLocation = jobSearchInteractor.getProfileSearchLocation()
                navigationEvents.value = EditExperienceEvent(
                    keyword = label,
                    searchLocation = fallbackLocation,
                    locationType = fallbackLocation.toLocationType()
                )
            } else {
                val placeResult = when (val currentPlace = locationInteractor.getCurrentLocation()) {
                    is ApplyOutcome.Right -> ApplyOutcome.Right(PlaceMapper.toCity(currentPlace.value))
                    is ApplyOutcome.Left -> currentPlace
                }
                if (placeResult.isRight()) {
                    val detectedCity = (placeResult as ApplyOutcome.Right).value
                    // Built here and sent straight to navigation, without touching city,
                    // searchLocation or locationType and without tracking a search event. A city
                    // with a null name gives the name "".
                    val currentLocation = SearchLocation(
                        name = detectedCity.name ?: "",
                        countryCode = appReferenceInteractor.normalizeCountryCode(detectedCity.countryCode),
                        latitude = detectedCity.latitude,
                        longitude = detectedCity.longitude,
                        city = detectedCity
                    )
                    navigationEvents.value = EditExperienceEvent(
                        keyword = label,
                        searchLocation = currentLocation,
                        locationType = currentLocation.toLocationType()
                    )
                }
                if (placeResult.isLeft()) {
                    processLocationState((placeResult as ApplyOutcome.Left).value)
                }
            }
        }
    }

    fun onSearchClicked() {
        val searchText = searchText.get()
        // A restored location takes precedence over one built from the current city.
        val searchLocation = searchLocation ?: buildSearchLocation()

        val isInputValid = searchInputValidator.isValid(searchText, searchLocation)
        if (isInputValid) {
            trackSearchEvent()
            navigationEvents.value = EditExperienceEvent(searchText, searchLocation, locationType)
        } else {
            // The error stays visible until the keyword is edited or a new location is chosen.
            errorVisibility.set(Visibility.Visible)
        }
    }

    fun restoreSearchState(state: DiversityCommand?) {
        // A null state resets the keyword to "", the location text to "" and the restored location
        // to null.
        val keyword = state?.keyword ?: ""
        val locationName = state?.locationName ?: ""
        // The keyword field gets the keyword alone, the location field the location's name.
        this.searchText.set(keyword)
        // The restored location's own name is preferred over the separate locationName.
        searchTextFlow.value = state?.searchLocation?.name ?: locationName
        this.searchLocation = state?.searchLocation
    }
}
