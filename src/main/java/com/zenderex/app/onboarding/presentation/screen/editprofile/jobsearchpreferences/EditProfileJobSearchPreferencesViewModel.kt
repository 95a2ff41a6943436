/*
 * Backs the job search preferences edit screen: local state flows for country, remote-work choice,
 * job title input, loading and queued errors are combined with the profile repository's preferred
 * titles and locations into one UI state. Initialisation fills in the device country and the
 * stored remote-work choice, then clears loading. Each user action runs in a coroutine that raises
 * loading, calls a repository, queues an ErrorEvent on a Left outcome and lowers loading. Adding
 * titles and locations reads the combined state to decide whether to proceed.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import com.alsatro.utils.coroutines.combine7
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import errors.ErrorEvent
import messages.ErrorMessageQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import language.AppLanguageDataSource
import logging.ErrorReporter
import country.Country
import typeahead.TypeAheadInteractor

class EditProfileJobSearchPreferencesViewModel(
    private val profileRepository: ProfileRepository,
    private val typeAheadInteractor: TypeAheadInteractor,
    private val languageDataSource: AppLanguageDataSource,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val jobPreferencesRepository: JobPreferencesRepository,
) : ViewModel() {
    /**
     * Read once at construction, so toggling type-ahead later has no effect on this instance;
     * initialState asks the interactor again separately.
     */
    private val typeAheadEnabled: Boolean = typeAheadInteractor.isEnabled()

    /** source of truth: error messages */
    private val errorMessages = ErrorMessageQueue<ErrorEvent>()

    /** source of truth: country */
    private val selectedCountry = MutableStateFlow<Country?>(null)

    /** source of truth: willingness to work remotely */
    private val willingToWorkRemotely = MutableStateFlow<Boolean?>(null)

    /** source of truth: job title input value */
    private val jobTitleInput = MutableStateFlow("")

    /** source of truth: is the view model loading data or not */
    private val loading = MutableStateFlow(true)

    /**
     * Rebuilt whenever any of the seven sources emits; upstream collection stays alive for five
     * seconds after the last subscriber leaves, and until the first combination the value is
     * initialState.
     */
    val state: StateFlow<JobSearchPreferencesUiState> =
        combine7(
            jobTitleInput,
            loading,
            selectedCountry,
            profileRepository.preferredJobTitles,
            profileRepository.preferredJobLocations,
            willingToWorkRemotely,
            errorMessages.errors(),
        ) { jobTitle, isLoading, country, preferredJobTitle, preferredJobLocations, wantsToWorkRemotely, errors ->

            JobSearchPreferencesUiState(
                country = country,
                jobTitleInput = jobTitle,
                preferredJobTitles = preferredJobTitle,
                preferredJobLocations = preferredJobLocations,
                wantsToWorkRemotely = wantsToWorkRemotely,
                isLoading = isLoading,
                errors = errors,
                showTypeaheadInput = typeAheadEnabled,
            )
        }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                JobSearchPreferencesUiState.initialState()
            )

    /**
     * Loading starts true, so addPreferredJobLocation refuses requests until this block has
     * fetched both values and set loading to false.
     */
    init {
        viewModelScope.launch {
            selectedCountry.value = getDeviceCountrySuggestion()
            // On failure the choice stays null; the error was already queued by onLeft inside
            // getWillingnessToWorkRemotely.
            willingToWorkRemotely.value = getWillingnessToWorkRemotely().getOrNull()
            loading.value = false
        }
    }

    /**
     * With type-ahead the entered title is saved at once; otherwise it is only stored until
     * submitJobTitle is called.
     */
    fun onJobTitleEntered(jobTitle: String) {
        if (typeAheadEnabled) {
            // type-ahead does the work of immediately adding the job title
            addPreferredJobTitle(jobTitle)
        } else {
            jobTitleInput.value = jobTitle
        }
    }

    /**
     * A blank stored input is dropped by the guard in addPreferredJobTitle.
     */
    fun submitJobTitle() {
        // only when we don't use type-ahead, we submit the job title here
        addPreferredJobTitle(jobTitleInput.value)
    }

    fun dismissError(errorId: String) {
        errorMessages.dismiss(errorId)
    }

    fun onWorkRemotelySelected(willingToWorkRemotely: Boolean) {
        viewModelScope.launch {
            setWillingnessToWorkRemotely(willingToWorkRemotely)
        }
    }

    /**
     * Loading stays true for the whole delete call; a Left outcome queues a generic error event.
     */
    fun removePreferredJobLocations(id: String) {
        viewModelScope.launch {
            loading.value = true
            val outcome = profileRepository.deletePreferredJobLocation(id)
            if (outcome.isLeft()) errorMessages.add(ErrorEvent())
            loading.value = false
        }
    }

    /**
     * Same flow as location removal, applied to a preferred job title.
     */
    fun removePreferredJobTitle(id: String) {
        viewModelScope.launch {
            loading.value = true
            val outcome = profileRepository.deletePreferredJobTitle(id)
            if (outcome.isLeft()) errorMessages.add(ErrorEvent())
            loading.value = false
        }
    }

    fun selectCountry(country: Country) {
        // Selecting the already selected country returns early and leaves the flow untouched.
        if (country == selectedCountry.value) return
        selectedCountry.value = country
    }

    fun updateJobLocation(citySuggestion: City2) {
        viewModelScope.launch {
            addPreferredJobLocation(citySuggestion)
        }
    }

    private fun addPreferredJobTitle(jobTitle: String) {
        viewModelScope.launch {
            // The guard runs before loading is raised, so a blank title or a full list neither
            // shows loading nor reaches the repository; it reads the combined state, which can lag
            // the source flows.
            if (jobTitle.isBlank() || state.value.isMaxReached()) return@launch
            loading.value = true
            val outcome = profileRepository.createPreferredJobTitle(jobTitle)
            if (outcome.isLeft()) errorMessages.add(ErrorEvent())
            loading.value = false
        }
    }

    /**
     * Extension on the state's companion, used only as the stateIn seed; isLoading is true here to
     * match the loading flow's start value.
     */
    private fun JobSearchPreferencesUiState.Companion.initialState() =
        JobSearchPreferencesUiState(
            country = null,
            jobTitleInput = "",
            preferredJobTitles = emptyList(),
            preferredJobLocations = emptyList(),
            wantsToWorkRemotely = null,
            isLoading = true,
            errors = emptyList(),
            showTypeaheadInput = typeAheadInteractor.isEnabled(),
        )

    private suspend fun addPreferredJobLocation(citySuggestion: City2) {
        // A request made while anything is loading is dropped rather than queued, for example
        // picking a city while a title deletion is still running does nothing.
        if (state.value.isLoading) return
        loading.value = true
        // A city without a region is sent with an empty region id, and the country code is empty
        // until a country is selected.
        val regionId = citySuggestion.region?.id.orEmpty()
        // Taken from the combined state, so a just-selected country counts only once the state has
        // re-emitted.
        val countryCode = state.value.country?.code
        val outcome = profileRepository.createPreferredJobLocation(countryCode.orEmpty(), regionId, citySuggestion.id)
        if (outcome.isLeft()) errorMessages.add(ErrorEvent())
        loading.value = false
    }

    companion object {
        /**
         * Screen identifier for analytics, shared without an instance.
         */
        val SCREEN_NAME = AppScreenName.EDIT_PROFILE_PREFERENCES
    }

    /**
     * A failed fetch is only logged through ErrorReporter; unlike other failures here, nothing is
     * added to the error queue shown on screen.
     */
    private suspend fun getDeviceCountrySuggestion(): Country? {
        val outcome = taxonomiesInteractor.getCountries()
        if (outcome.isLeft()) {
            ErrorReporter.i("Error fetching countries: ${outcome.leftOrNull()}", null)
        }
        val countries = outcome.getOrNull()
        // Picks the first country whose code equals the current country value. The result is null
        // on fetch failure or when nothing matches.
        return countries?.firstOrNull { it.code == languageDataSource.getCurrentCountryCode() }
    }

    /**
     * either turns a raised error into Left; onLeft queues an error event and returns the same
     * Either.
     */
    private suspend fun getWillingnessToWorkRemotely() =
        either { jobPreferencesRepository.getWillingnessToWorkRemotely() }
            .onLeft { errorMessages.add(ErrorEvent()) }

    private suspend fun setWillingnessToWorkRemotely(willingToWorkRemotely: Boolean) {
        loading.value = true
        val outcome = either { jobPreferencesRepository.setWillingnessToWorkRemotely(willingToWorkRemotely) }
        // The local value changes only after a successful save, so on failure the screen keeps the
        // previous choice.
        if (outcome.isRight()) {
            this@EditProfileJobSearchPreferencesViewModel.willingToWorkRemotely.value =
                willingToWorkRemotely
        }

        if (outcome.isLeft()) errorMessages.add(ErrorEvent())
        loading.value = false
    }
}
