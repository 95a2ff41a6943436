/*
 * Backs a settings screen where the user edits job search preferences: preferred job titles,
 * preferred job locations, a country and willingness to work remotely. Seven flows feed one
 * `state`. Five are local (typed title, loading flag, country, remote flag, error queue), and the
 * saved titles and locations come from the profile repository. Startup loads a suggested country
 * and the remote-work flag, then clears the loading flag. Every write sets that single shared flag
 * for the length of its repository call, and any Left result queues an `ErrorEvent` that the
 * screen later dismisses by id.
 */
package com.zenderex.app.presentation.menu.jobsearchpreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import com.alsatro.utils.coroutines.combine7
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesRepository
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import country.Country
import language.AppLanguageDataSource
import typeahead.TypeAheadInteractor
import logging.Logger
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import errors.ErrorEvent
import messages.ErrorMessageQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsSearchPreferencesViewModel(
    private val typeAheadInteractor: TypeAheadInteractor,
    private val languageDataSource: AppLanguageDataSource,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val jobPreferencesRepository: JobPreferencesRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    companion object {
        private val screenName = AppScreenName.EDIT_PROFILE_PREFERENCES
    }

    /**
     * Read once at construction, so switching the type-ahead feature later has no effect here; it
     * decides whether `updateJobTitle` saves at once or only stores the text.
     */
    private val titleSearchEnabled = typeAheadInteractor.isEnabled()

    /**
     * Its `errors()` flow is one of the combined inputs, so adding or dismissing an event re-emits
     * `state`.
     */
    private val eventChannel = ErrorMessageQueue<ErrorEvent>()

    /**
     * Stays null until the startup lookup finishes or the user picks one; its code becomes the
     * country part of a new location.
     */
    private val selectedCountry = MutableStateFlow<Country?>(null)

    /**
     * Null means unknown: either not loaded yet or the fetch failed.
     */
    private val willingToWorkRemotely = MutableStateFlow<Boolean?>(null)

    private val jobTitleInput = MutableStateFlow("")
    private val isLoading = MutableStateFlow(true)

    /**
     * `WhileSubscribed(5000)` keeps the upstream flows collected for five seconds after the last
     * collector leaves, so a quick screen rotation does not restart them.
     */
    val state =
        combine7(
            jobTitleInput,
            isLoading,
            selectedCountry,
            profileRepository.preferredJobTitles,
            profileRepository.preferredJobLocations,
            willingToWorkRemotely,
            eventChannel.errors(),
        ) { jobTitleInput, isLoading, country, jobTitles, jobLocations, willingToWorkRemotely, errorEvents ->
            val currentCountry = country
            SettingsSearchPreferencesState(
                jobTitle = jobTitleInput,
                isLoading = isLoading,
                jobLocations = jobLocations,
                country = currentCountry,
                jobTitles = jobTitles,
                willingToWorkRemotely = willingToWorkRemotely,
                isTitleSearchEnabled = titleSearchEnabled,
                errorEvents = errorEvents,
            )
        }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                SettingsSearchPreferencesState.initialState(),
            )

    /**
     * The two lookups run one after the other, and loading stays true from construction until both
     * finish, which makes `addPreferredJobLocation` ignore requests until then.
     */
    init {
        viewModelScope.launch {
            selectedCountry.value = getDeviceCountrySuggestion()
            // On failure the value stays null and `getWillingnessToWorkRemotely` has already
            // queued the error event.
            willingToWorkRemotely.value = getWillingnessToWorkRemotely().getOrNull()
            isLoading.value = false
        }
    }

    // Empty, loading state shown until the combined flows emit
    private fun SettingsSearchPreferencesState.Companion.initialState() =
        SettingsSearchPreferencesState(
            jobTitle = "",
            jobTitles = emptyList(),
            country = null,
            jobLocations = emptyList(),
            willingToWorkRemotely = null,
            isLoading = true,
            errorEvents = emptyList(),
            isTitleSearchEnabled = typeAheadInteractor.isEnabled(),
        )

    private suspend fun addPreferredJobLocation(city: City) {
        val oldState = state.value
        // A request made while any operation is loading is dropped, not queued or retried.
        if (oldState.isLoading) return

        isLoading.value = true
        // A city without a region is sent with an empty region; without a selected country the
        // code is empty.
        profileRepository.createPreferredJobLocation(state.value.country?.code.orEmpty(), city.region?.id.orEmpty(), city.id)
            .onLeft {
                eventChannel.add(
                    ErrorEvent(),
                )
            }
        isLoading.value = false
    }

    private fun addPreferredJobTitle(jobTitle: String) {
        viewModelScope.launch {
            // Blank titles are ignored, as are new ones once the state reports the title limit
            // reached; unlike location adds, this check does not look at the loading flag.
            if (jobTitle.isNotBlank() && !state.value.isJobTitleMaxed) {
                isLoading.value = true
                profileRepository.createPreferredJobTitle(jobTitle)
                    .onLeft {
                        eventChannel.add(
                            ErrorEvent(),
                        )
                    }
                isLoading.value = false
            }
        }
    }

    private suspend fun getDeviceCountrySuggestion(): Country? {
        val countries = taxonomiesInteractor.getCountries()
        countries
            .onLeft {
                // A failed country fetch is only logged; the user sees no error event.
                Logger.report("Error fetching countries: $it", null)
            }
        // The suggested country is the one whose code equals the app locale's country code; null
        // when the fetch fails or nothing matches.
        return countries.getOrNull()?.firstOrNull { it.code == languageDataSource.getCurrentCountryCode() }
    }

    /**
     * `either` turns anything the repository raises into a Left, which queues an error event
     * before the Either is returned.
     */
    private suspend fun getWillingnessToWorkRemotely() =
        either { jobPreferencesRepository.getWillingnessToWorkRemotely() }
            .onLeft { error ->
                eventChannel.add(
                    ErrorEvent(),
                )
            }

    private suspend fun setWillingnessToWorkRemotely(isWillingToWorkRemotely: Boolean) {
        isLoading.value = true
        either { jobPreferencesRepository.setWillingnessToWorkRemotely(isWillingToWorkRemotely) }
            .onRight {
                // The local flag changes only after the repository accepts the value, so on
                // failure the screen keeps showing the previous choice.
                willingToWorkRemotely.value = isWillingToWorkRemotely
            }
            .onLeft { _ ->
                eventChannel.add(
                    ErrorEvent(),
                )
            }
        isLoading.value = false
    }

    fun addCurrentJobTitle() {
        // Adds whatever text was last stored by `updateJobTitle`; the input is not cleared
        // afterwards.
        addPreferredJobTitle(jobTitleInput.value)
    }

    fun dismissError(errorId: String) {
        eventChannel.dismiss(errorId)
    }

    fun onWorkRemotelySelected(willingToWorkRemotely: Boolean) {
        viewModelScope.launch {
            setWillingnessToWorkRemotely(willingToWorkRemotely)
        }
    }

    /**
     * Deletions run even while another operation is loading and clear the flag when they finish.
     */
    fun removePreferredJobLocations(id: String) {
        viewModelScope.launch {
            isLoading.value = true
            profileRepository.deletePreferredJobLocation(id)
                .onLeft { error ->
                    eventChannel.add(
                        ErrorEvent(),
                    )
                }
            isLoading.value = false
        }
    }

    fun removePreferredJobTitle(id: String) {
        viewModelScope.launch {
            isLoading.value = true
            profileRepository.deletePreferredJobTitle(id)
                .onLeft { error ->
                    eventChannel.add(
                        ErrorEvent(),
                    )
                }
            isLoading.value = false
        }
    }

    fun selectCountry(country: Country) {
        // Ignores reselecting the country that is already selected.
        if (country == selectedCountry.value) return
        selectedCountry.value = country
    }

    fun updateJobLocation(citySuggestion: City) {
        viewModelScope.launch {
            addPreferredJobLocation(citySuggestion)
        }
    }

    /**
     * With title search on, each picked title is saved immediately. Otherwise the text is only
     * stored until `addCurrentJobTitle` is called.
     */
    fun updateJobTitle(jobTitle: String) {
        if (titleSearchEnabled) {
            addPreferredJobTitle(jobTitle)
        } else {
            jobTitleInput.value = jobTitle
        }
    }
}
