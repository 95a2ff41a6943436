/*
 * Builds the UI state for a country picker. A one-shot flow emits the initial loading state, then
 * the countries fetched from the taxonomies interactor. That flow is combined with the search
 * query, so every query change refilters the loaded list. The result is then combined with the
 * pending errors from the error queue. Both stages are shared with stateIn, starting from the
 * initial state and stopping five seconds after the last subscriber leaves.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.country

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import errors.ErrorEvent
import messages.ErrorMessageQueue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import arrow.core.Either as ApplyOutcome
import country.Country as CountryReference

class SelectCountryViewModel(
    private val taxonomiesInteractor: TaxonomiesInteractor
) : ViewModel() {
    /**
     * Errors added by fetchCountries reach the state through errors(), and dismissError removes
     * them by id.
     */
    private val eventChannel: ErrorMessageQueue<ErrorEvent> = ErrorMessageQueue()
    /**
     * Starts empty, so combine has a query at once and the first emission shows the unfiltered
     * list.
     */
    private val searchQuery = MutableStateFlow("")

    fun dismissError(errorId: String) {
        eventChannel.dismiss(errorId)
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    /**
     * Turns the Either into a plain list. Right gives the countries. Left logs, queues an error
     * and returns an empty list, so the screen leaves loading with nothing shown instead of
     * failing the flow.
     */
    private suspend fun fetchCountries(): List<CountryReference> {
         val result = taxonomiesInteractor.getCountries()
        return when (result) {
            is ApplyOutcome.Right -> {
                result.value
            }

            is ApplyOutcome.Left -> {
                Logger.error("Error fetching countries: ${result.value}", null)
                eventChannel.add(ErrorEvent())
                emptyList()
            }
        }
    }

    // A blank query keeps the full list; otherwise names containing the query are kept, ignoring case.
    private fun filterCountries(state: SelectCountryUiState, query: String): SelectCountryUiState {
        if (query.isBlank()) return state
        // For example, query "ger" keeps "Germany" and "Niger".
        val filtered = state.countries.filter { country ->
            country.name.contains(query, ignoreCase = true)
        }
        return state.copy(countries = filtered)
    }

    /**
     * The flow is cold, so the fetch runs again whenever stateIn restarts it after subscribers
     * have been gone for more than five seconds.
     */
    private fun initializeUiStateFlow(): Flow<SelectCountryUiState> = flow {
        val currentUiState = SelectCountryUiState.initial()
        emit(currentUiState)

        // Suspends between the two emissions, so the loading state stays until the fetch returns.
        val countries = fetchCountries()

        emit(
            currentUiState.copy(
                isLoading = false,
                countries = countries
            )
        )
    }

    // Countries filtered by the search query, then combined with the pending errors.
    val state: StateFlow<SelectCountryUiState> =
        combine(
            combine(
                initializeUiStateFlow(),
                searchQuery
            ) { state, query ->
                filterCountries(state, query)
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SelectCountryUiState.initial()),
            eventChannel.errors()
        ) { state, errors ->
            updateErrors(state, errors)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SelectCountryUiState.initial())

    /**
     * Replaces the errors with the queue's current list each time either input emits.
     */
    private fun updateErrors(
        state: SelectCountryUiState,
        errors: List<ErrorEvent>
    ): SelectCountryUiState {

        return state.copy(
            errors = errors
        )
    }

    companion object {
        /**
         * The activity tracks this name on each resume.
         */
        val screenName = AppScreenName.TYPEAHEAD_SELECT_COUNTRY
    }
}
