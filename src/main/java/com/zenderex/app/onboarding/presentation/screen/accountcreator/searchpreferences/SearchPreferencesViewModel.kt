/*
 * Holds the onboarding search-preferences form (job title, country, preferred city and remote-work
 * answer) and saves it when the user confirms. Setters update a private MutableStateFlow, and the
 * public state merges it with queued error events so the screen sees one object. On start, a
 * coroutine picks the country matching the app's country code and ends the initial loading.
 * Confirming saves title, location and remote answer in that order, marks saved items in the gated
 * flags so a retry skips a title or location already saved, and calls one navigation callback only
 * when every save succeeded.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.right
import com.alsatro.utils.coroutines.mapAsync
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesError
import com.zenderex.app.onboarding.jobpreferences.domain.JobPreferencesRepository
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import country.Country
import errors.ErrorEvent
import messages.ErrorMessageQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.AppLanguageDataSource
import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import logging.Logger
import typeahead.TypeAheadInteractor

/**
 * isGated is fixed at construction; when true, every fully successful confirm goes to the
 * gated-content finish.
 */
class SearchPreferencesViewModel(
    private val typeAheadInteractor: TypeAheadInteractor,
    private val languageDataSource: AppLanguageDataSource,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val jobPreferencesRepository: JobPreferencesRepository,
    private val profileRepository: ProfileRepository,
    private val isGated: Boolean,
) : ViewModel() {
    /**
     * Collects an ErrorEvent for each failed save; its errors() flow fills the errors field of
     * state, and logError removes entries by id.
     */
    private val eventChannel = ErrorMessageQueue<ErrorEvent>()
    private val mutableState = MutableStateFlow(createInitialState())
    /**
     * Any change to the form or the error list emits a new copy, with errors always taken from the
     * queue. Sharing stops 5 seconds after the last subscriber leaves.
     */
    val state = mutableState.combine(eventChannel.errors()) { state, errors ->
        state.copy(errors = errors)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), createInitialState())

    init {
        // Runs once per ViewModel; isLoading is cleared even when the country lookup fails and
        // country stays null.
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(country = getDeviceCountrySuggestion(), isLoading = false)
            }
        }
    }

    /**
     * Title and location start ungated, so the first confirm tries to save whatever the user
     * entered.
     */
    private fun createInitialState() =
        JobSearchRequestBuilder(
            jobTitle = "",
            country = null,
            preferredLocation = null,
            willingnessToWorkRemotely = null,
            isLoading = true,
            errors = listOf(),
            isJobTitleTypeAheadEnabled = typeAheadInteractor.isEnabled(),
            isTitleGated = false,
            isLocationGated = false,
            isRemoteWorkGated = false,
        )

    /**
     * Dismisses the queued error with this id, which drops it from state.errors.
     */
    fun logError(errorId: String) {
        eventChannel.dismiss(errorId)
    }

    fun setWillingnessToRelocate(value: Boolean) {
        mutableState.update { state -> state.copy(willingnessToWorkRemotely = value) }
    }

    fun selectCountry(country: Country) {
        val job = mutableState.value

        // Reselecting the current country changes nothing, so a city already chosen for it is
        // kept.
        if (country == job.country) return

        // A different country clears the city, so a city from the previous country is never sent
        // with the new country code.
        mutableState.update { state -> state.copy(country = country, preferredLocation = null) }
    }

    fun setPreferredLocation(location: City2?) {
        mutableState.update { state -> state.copy(preferredLocation = location) }
    }

    fun setJobTitle(jobTitle: String) {
        mutableState.update { state -> state.copy(jobTitle = jobTitle) }
    }

    fun onLooksGoodClicked(
        finishOnboardingAndNavigateToSearchAction: () -> Unit,
        finishOnboardingAndNavigateToFeedAction: () -> Unit,
        finishOnboardingForGatedContent: () -> Unit,
    ) {
        viewModelScope.launch {
            // Loading stays on until routing finishes and is cleared afterwards on every path,
            // including when no callback fires.
            mutableState.update { it.copy(isLoading = true) }

            // The three suspend calls are evaluated as list arguments, so they run one after
            // another (title, location, remote), and a failure does not stop the later ones.
            val results =
                listOf(
                    addPreferredJobTitle(),
                    addPreferredJobLocation(),
                    setWillingnessToWorkRemotely(),
                ).mapAsync { it }
            routeOnboardingCompletion(
                results = results,
                finishOnboardingAndNavigateToSearchAction = finishOnboardingAndNavigateToSearchAction,
                finishOnboardingAndNavigateToFeedAction = finishOnboardingAndNavigateToFeedAction,
                finishOnboardingForGatedContent = finishOnboardingForGatedContent,
            )
            mutableState.update { it.copy(isLoading = false) }
        }
    }

    private fun routeOnboardingCompletion(
        results: List<Either<JobPreferencesError, Unit>>,
        finishOnboardingAndNavigateToSearchAction: () -> Unit,
        finishOnboardingAndNavigateToFeedAction: () -> Unit,
        finishOnboardingForGatedContent: () -> Unit,
    ) {
        // Callbacks fire only when every save returned Right; after any failure nothing navigates
        // and the queued errors stay shown. isGated takes priority over the other two branches.
        if (results.allResultsSucceeded() && isGated) {
            finishOnboardingForGatedContent()
        } else if (results.allResultsSucceeded() && state.value.isBlockedState) {
            // Example: title saved (isTitleGated true) and no city chosen gives isBlockedState
            // true, so feed; a blank title and no city leave both flags false, so search.
            finishOnboardingAndNavigateToFeedAction()
        } else if (results.allResultsSucceeded() && !state.value.isBlockedState) {
            finishOnboardingAndNavigateToSearchAction()
        }
    }

    private suspend fun setWillingnessToWorkRemotely(): Either<JobPreferencesError, Unit> {
        // A null answer means the question was not answered, so nothing is sent and the step
        // counts as success.
        val willingnessToWorkRemotely =
            state.value.willingnessToWorkRemotely
                ?: return Unit.right()

        // The repository call runs inside an either builder, so an error it raises comes back as
        // Left.
        val joResult =
            either { jobPreferencesRepository.setWillingnessToWorkRemotely(willingnessToWorkRemotely) }

        // There is no early return on isRemoteWorkGated, so the answer is resent on every confirm;
        // the flag records only the latest outcome.
        if (joResult.isRight())
            mutableState.update { it.copy(isRemoteWorkGated = true) }
        if (joResult.isLeft()) {
            mutableState.update { it.copy(isRemoteWorkGated = false) }
            eventChannel.add(ErrorEvent())
        }

        return joResult
    }

    private suspend fun addPreferredJobLocation(): Either<JobPreferencesError, Unit> {
        // A location saved by an earlier confirm is skipped; the !! reads below rely on this null
        // check.
        if (state.value.preferredLocation == null || state.value.isLocationGated) {
            return Unit.right()
        }

        // A city without a region is sent with an empty state id, and with no country set the
        // country code is sent empty.
        val addJobLocationOutcome = profileRepository.createPreferredJobLocation(
            locality = state.value.preferredLocation!!.id,
            administrativeArea = state.value.preferredLocation!!.region?.id ?: "",
            countryCode = state.value.country?.code ?: "",
        )

        if (addJobLocationOutcome.isRight()) {
            mutableState.update { state -> state.copy(isLocationGated = true) }
        }

        if (addJobLocationOutcome.isLeft()) {
            mutableState.update { state -> state.copy(isLocationGated = false) }
            eventChannel.add(ErrorEvent())
        }

        // The profile error is wrapped as JobPreferencesError.Failure and the success value is
        // dropped to Unit, so all three steps share one result type.
        return addJobLocationOutcome
            .mapLeft { error -> JobPreferencesError.Failure(error) }
            .map { }
    }

    private suspend fun addPreferredJobTitle(): Either<JobPreferencesError, Unit> {
        // A blank or whitespace-only title is not sent, and a title saved by an earlier confirm is
        // not sent again.
        if (state.value.jobTitle.isBlank() || state.value.isTitleGated) {
            return Unit.right()
        }

        val addJobTitleOutcome = profileRepository.createPreferredJobTitle(state.value.jobTitle)

        if (addJobTitleOutcome.isRight()) {
            mutableState.update { state -> state.copy(isTitleGated = true) }
        }

        if (addJobTitleOutcome.isLeft()) {
            mutableState.update { state -> state.copy(isTitleGated = false) }
            eventChannel.add(ErrorEvent())
        }

        return addJobTitleOutcome
            .mapLeft { error -> JobPreferencesError.Failure(error) }
            .map { }
    }

    private fun List<Either<JobPreferencesError, Unit>>.allResultsSucceeded(): Boolean =
        all { it.isRight() }

    /**
     * The remote-work outcome is not part of this check; only a saved title or location leads to
     * the feed route.
     */
    private val JobSearchRequestBuilder.isBlockedState get() = isTitleGated || isLocationGated

    /**
     * Returns null when the country fetch fails or no country code equals the app locale's country.
     */
    private suspend fun getDeviceCountrySuggestion(): Country? =
        taxonomiesInteractor
            .getCountries()
            .onLeft { reason -> Logger.i("Error fetching countries: $reason", null) }
            .getOrNull()
            ?.firstOrNull { country -> country.code == languageDataSource.getCurrentCountryCode() }

    companion object {
        /**
         * Analytics name for this screen, readable without an instance.
         */
        val screenName = AppScreenName.ONBOARDING_SEARCH_PREFERENCES
    }
}
