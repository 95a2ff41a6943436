/*
 * Holds the state of a screen where the user keeps a list of countries they are authorized to work
 * in. onCreated must run first: it collects the profile repository's flow and rebuilds the
 * observable item list on each emission. Typing produces country suggestions from the taxonomies
 * interactor, minus countries already in that list. Picking a suggestion or tapping delete calls
 * the repository, with the loading indicator shown around the call. Results reach the UI through
 * one-shot events: ShowCommand after a successful add, FinishCommand once navigation is consumed,
 * and a generic error message on any failure.
 */
package com.zenderex.app.onboarding.presentation.screen.workauthorization

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import encoding.ParamEncoder
import livedata.SingleLiveEvent
import logging.Logger
import model.WorkAuthorization
import arrow.core.Either as ApplyOutcome
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import strings.StringsProvider
import suggestion.WorkAuthorizationSuggestion
import visibility.setVisible
import visibility.toVisibility
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class WorkAuthorizationViewModel(
    private val profileRepository: ProfileRepository,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    stringsProvider: StringsProvider,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Cleared and refilled on every flow emission, so it is empty until onCreated's flow first
     * emits. It is also the source isAlreadyAdded checks against.
     */
    val workAuthorizations = ObservableArrayList<WorkAuthorizationItem>()

    val itemsVisibility = NonNullObservableField(Visibility.Gone)

    val loading = NonNullObservableField(Visibility.Gone)

    val title: String = stringsProvider.getString(StringRes.label_work_authorization)

    val navigationEvent = SingleLiveEvent<WorkAuthorizationCommand>()

    val errorMessage = SingleLiveEvent<ErrorMapper>()

    private var workAuthorizationsJob: Job? = null

    private fun updateItemsVisibility() {
        // Uses the list as it stands now, so after an add or delete it shows the old contents
        // until the repository flow emits again.
        itemsVisibility.set(workAuthorizations.isNotEmpty().toVisibility())
    }

    /**
     * Matches on identifier against item id; for example, if an item with id "DE" is present, a
     * country with identifier "DE" counts as added.
     */
    private fun WorkAuthorization.isAlreadyAdded(): Boolean =
        workAuthorizations.any {
            it.id == identifier
        }

    /**
     * Does not touch workAuthorizations itself; the list only changes when the flow collected in
     * onCreated emits.
     */
    private suspend fun addWorkAuthorization(workAuthorization: WorkAuthorization) {
        loading.setVisible(true)
        // The identifier goes through ParamEncoder.encode before it is passed to the repository.
        when (val result = profileRepository.addWorkAuthorization(ParamEncoder.encode(workAuthorization.identifier))) {
            is ApplyOutcome.Right -> {
                navigationEvent.value = ShowCommand
            }

            is ApplyOutcome.Left -> {
                errorMessage.value = ErrorMapper.map(StringRes.error_generic)
            }
        }
        updateItemsVisibility()
        loading.setVisible(false)
    }

    private suspend fun deleteWorkAuthorization(workAuthorizationId: String) {
        loading.setVisible(true)
        // Success needs no event here; the row disappears only through the observed flow.
        when (val result = profileRepository.deleteWorkAuthorization(ParamEncoder.encode(workAuthorizationId))) {
            is ApplyOutcome.Right -> {
                // do nothing
            }

            is ApplyOutcome.Left -> {
                errorMessage.value = ErrorMapper.map(StringRes.error_generic)
            }
        }
        updateItemsVisibility()
        loading.setVisible(false)
    }

    /**
     * Maps each country's code to identifier and its name to name, drops entries already added,
     * and wraps the rest as suggestions. Any failure is logged and becomes an empty list, so
     * callers never see an error.
     */
    private suspend fun getWorkAuthorizationSuggestions(
        query: String,
    ): List<WorkAuthorizationSuggestion> =
        when (val result = taxonomiesInteractor.getCountries(query)) {
            is ApplyOutcome.Right -> {
                result.value.map {
                    WorkAuthorization(
                        identifier = it.code,
                        name = it.name,
                    )
                }.let {
                    ApplyOutcome.Right(it)
                }
            }

            is ApplyOutcome.Left -> {
                result
            }
        }.let { outcome ->
            when (outcome) {
                is ApplyOutcome.Right -> {
                    outcome.value.filterAndMapSuggestions().let {
                        ApplyOutcome.Right(it)
                    }
                }

                is ApplyOutcome.Left -> {
                    outcome
                }
            }
        }.also {
            // A failure from getCountries is passed through unchanged, so this one check catches
            // it.
            if (it is ApplyOutcome.Left) {
                Logger.error("Unable to get work authorization suggestions.", null)
            }
        }.let { outcome ->
            when (outcome) {
                is ApplyOutcome.Right -> outcome.value
                is ApplyOutcome.Left -> emptyList()
            }
        }

    private fun WorkAuthorization.toSuggestion(): WorkAuthorizationSuggestion =
        WorkAuthorizationSuggestion(
            workAuthorization = this
        )

    private fun List<WorkAuthorization>.filterAndMapSuggestions(): List<WorkAuthorizationSuggestion> =
        this.filter {
            !it.isAlreadyAdded()
        }.map {
            it.toSuggestion()
        }

    /**
     * The delete lambda captures this item's identifier, so a tap deletes exactly that country
     * even if the list is rebuilt later.
     */
    private fun mapToViewItem(workAuthorization: WorkAuthorization) =
        WorkAuthorizationItem(
            id = workAuthorization.identifier,
            displayName = workAuthorization.name,
            onDeleteClick = {
                onDeleteClicked(
                    countryCode = workAuthorization.identifier,
                )
            },
        )

    private fun List<WorkAuthorization>.mapToViewItems(): List<WorkAuthorizationItem> =
        map {
            mapToViewItem(workAuthorization = it)
        }

    private fun onDeleteClicked(countryCode: String) {
        // Each tap starts its own coroutine, and nothing stops two deletes from running at once.
        launch {
            deleteWorkAuthorization(
                workAuthorizationId = countryCode,
            )
        }
    }

    fun onCreated() {
        // Cancels the previous collection so repeated calls don't leave two collectors rewriting
        // the same list.
        workAuthorizationsJob?.cancel()
        workAuthorizationsJob = profileRepository.getWorkAuthorizations().map {
            it.mapToViewItems()
        }.onEach {
            // Visibility is set from the new items before the list is replaced.
            itemsVisibility.set(it.isNotEmpty().toVisibility())
            workAuthorizations.clear()
            workAuthorizations.addAll(it)
        }.launchIn(viewModelScope)
    }

    fun onNavigationConsumed() {
        // Turns the consumed ShowCommand into FinishCommand, so a successful add leads to closing
        // the screen.
        navigationEvent.value = FinishCommand
    }

    /**
     * Method is called while user is typing text
     */
    fun onWorkAuthorizationInput(input: CharSequence?): List<WorkAuthorizationSuggestion?> =
        if (!input.isNullOrBlank()) {
            // Blocks the calling thread until the suggestion lookup returns, so the list can be
            // returned synchronously to the caller.
            runBlocking {
                getWorkAuthorizationSuggestions(
                    query = input.toString(),
                )
            }
        } else {
            // Null or blank input returns no suggestions and skips the lookup.
            emptyList()
        }

    /**
     * Method is called once user selects some suggestion
     */
    fun onWorkAuthorizationSuggestionSelected(suggestion: WorkAuthorizationSuggestion) {
        // Passes the WorkAuthorization carried by the suggestion, whose identifier came from the
        // country code.
        launch {
            addWorkAuthorization(
                workAuthorization = suggestion.workAuthorization,
            )
        }
    }

    companion object {
        /**
         * Fixed analytics identifier for this screen, available without an instance.
         */
        val screenName: AppScreenName = AppScreenName.WORK_AUTHORIZATION
    }
}
