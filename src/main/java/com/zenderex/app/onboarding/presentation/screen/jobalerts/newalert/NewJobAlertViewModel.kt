/*
 * Holds the new job alert form and saves it. Each user edit updates a private MutableStateFlow,
 * which is combined with the error queue's messages into the public state. Init fills in the
 * country from the device country code and then clears isLoading. saveJobAlert reads the combined
 * state and sends it through the interactor. A failure queues an error item; a success marks the
 * alert saved.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.jobalerts.JobAlert
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertError
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertRemotePreferences
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertsInteractor
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import country.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.AppLanguageDataSource
import logging.Logger
import messages.ErrorMessageQueue
import typeahead.TypeAheadInteractor

internal class NewJobAlertViewModel(
    private val jobAlertsInteractor: JobAlertsInteractor,
    private val typeAheadInteractor: TypeAheadInteractor,
    private val languageDataSource: AppLanguageDataSource,
    private val taxonomiesInteractor: TaxonomiesInteractor,
) : ViewModel() {

    /**
     * Errors queued here reach the UI only through the messages field of the combined state.
     */
    private val errorMessageQueue = ErrorMessageQueue<NewJobAlertErrorItem>()

    private val _state = MutableStateFlow(NewJobAlertState.initialState())
    /**
     * The messages field in _state is always replaced by the queue's current errors. Sharing stops
     * five seconds after the last subscriber leaves.
     */
    val state: StateFlow<NewJobAlertState> =
        combine(
            flow = _state,
            flow2 = errorMessageQueue.errors(),
        ) { state, errors ->
            state.copy(messages = errors)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = NewJobAlertState.initialState(),
        )

    init {
        viewModelScope.launch {
            // isLoading starts true and is cleared once the country lookup finishes, even when the
            // lookup returns null.
            _state.update { it.copy(country = getDeviceCountrySuggestion(), isLoading = false) }
        }
    }

    fun saveJobAlert() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }

            // A Left queues an error and a Right sets isSaved. In both cases isLoading is cleared
            // afterwards.
            submitJobAlert(state.value)
                .onLeft { error -> handleSaveError(error) }
                .onRight { jobAlert -> onJobAlertSaved(jobAlert) }

            _state.update { it.copy(isLoading = false) }
        }
    }

    fun dismissError(errorId: String) {
        errorMessageQueue.dismiss(errorId)
    }

    fun onCountrySelected(country: Country) {
        // Reselecting the same country returns early, so the chosen city is kept.
        if (country == _state.value.country) {
            return
        }

        // A new country invalidates the previously selected city
        _state.update { it.copy(country = country, city = null) }
    }

    fun onCitySelected(city: City?) {
        _state.update { it.copy(city = city) }
    }

    fun onJobTitleChanged(jobTitle: String) {
        _state.update { it.copy(jobTitle = jobTitle) }
    }

    fun onRemotePreferencesChanged(remotePreferences: RemotePreferences) {
        _state.update { it.copy(remotePreferences = remotePreferences) }
    }

    /**
     * Runs while _state and state are being initialised, which works because the constructor
     * properties such as typeAheadInteractor are already set.
     */
    private fun NewJobAlertState.Companion.initialState() = NewJobAlertState(
        jobTitle = "",
        country = null,
        city = null,
        remotePreferences = RemotePreferences.AllJobsNearLocation,
        messages = emptyList(),
        isLoading = true,
        isSearchSuggestionEnabled = typeAheadInteractor.isEnabled(),
        isSaved = false,
    )

    /**
     * Returns null when fetching fails (the error is logged) or when no country code equals the
     * device's country code.
     */
    private suspend fun getDeviceCountrySuggestion(): Country? {
        // The current country code is read again for each country that is compared.
        return taxonomiesInteractor.getCountries()
            .onLeft { error ->
                Logger.error("Error fetching countries: $error", null)
            }
            .getOrNull()
            ?.firstOrNull { country ->
                country.code == languageDataSource.getCurrentCountryCode()
            }
    }

    private suspend fun submitJobAlert(
        state: NewJobAlertState,
    ): Either<JobAlertError, JobAlert> = either {
        // A country must be chosen before saving, because a null country makes the non-null
        // assertion throw instead of returning a Left. The city and region ids are null when no
        // city is chosen.
        jobAlertsInteractor.saveJobAlert(
            jobTitle = state.jobTitle,
            countryCode = state.country?.code!!,
            cityId = state.city?.id,
            regionId = state.city?.region?.id,
            remotePreferences = when (state.remotePreferences) {
                // Maps each screen option one-to-one onto the domain type. Because the when is
                // exhaustive, a new constant must also be mapped here.
                RemotePreferences.AllJobsNearLocation -> JobAlertRemotePreferences.AllJobsNearLocation
                RemotePreferences.RemoteJobsInCountry -> JobAlertRemotePreferences.RemoteJobsInCountry
            },
        )
    }

    private fun handleSaveError(error: JobAlertError) {
        Logger.warn("Unable to save job alert: ${error.message}", null)

        // Duplicate and Failure each queue their own list item, after the warning is logged for
        // both.
        when (error) {
            is JobAlertError.Duplicate -> {
                errorMessageQueue.add(
                    NewJobAlertErrorItem.DuplicateErrorListItem(),
                )
            }

            is JobAlertError.Failure -> errorMessageQueue.add(
                NewJobAlertErrorItem.GenericErrorListItem(),
            )
        }
    }

    private fun onJobAlertSaved(jobAlert: JobAlert) {
        Logger.info("Job alert saved: $jobAlert")

        // Nothing in this class resets isSaved to false.
        _state.update { it.copy(isSaved = true) }
    }

    companion object {
        val screenName = AppScreenName.CREATE_JOB_ALERT
    }
}
