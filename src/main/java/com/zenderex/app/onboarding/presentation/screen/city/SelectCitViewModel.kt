/*
 * Turns typed text into a city search state for the screen. setQuery writes into queryFlow. The
 * state flow waits until the text has been still for 300 ms, then emits a reset state followed by
 * the loaded cities, and flatMapLatest drops the search for any query that has since been
 * replaced. When the interactor fails, getCities adds an ErrorEvent to errorChannel, and combine
 * merges those events into every emitted state. The state is shared in viewModelScope and kept
 * running for 5 seconds after the last subscriber leaves.
 */
package com.zenderex.app.onboarding.presentation.screen.city

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.profile.domain.model.CitySuggestion
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import encoding.ParamEncoder
import errors.ErrorEvent
import messages.ErrorMessageQueue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import arrow.core.Either as ApplyOutcome

class SelectCitViewModel(
    private val countryCode: String,
    private val regionId: String?,
    private val taxonomiesInteractor: TaxonomiesInteractor
) : ViewModel() {

    companion object {
        /**
         * SelectCityActivity passes this to LoadingOverlay.
         */
        val screenName: AppScreenName = AppScreenName.TYPEAHEAD_SELECT_CITY
    }
    /**
     * Because of combine, any change to this queue re-emits the latest search state with updated
     * errors, and nothing is emitted until both sources have a value.
     */
    private val errorChannel = ErrorMessageQueue<ErrorEvent>()
    /**
     * Starts empty, so the first debounced emission takes the blank-query path and yields an empty
     * city list without calling the interactor.
     */
    private val queryFlow = MutableStateFlow("")

    // Each debounced query first emits the initial state, then the state holding the matching cities.
    val state: StateFlow<SelectCityUiState> = queryFlow
        .debounce(300L)
        .flatMapLatest { query ->
            flow {
                // A new query cancels the flow of the one before.
                val initialState = SelectCityUiState.initial()
                // The second emission below sets isLoading to false, so the state stays as
                // initial() until getCities returns.
                emit(initialState)
                val cities = getCities(query)
                emit(
                    initialState.copy(
                        isLoading = false,
                        query = query,
                        cities = cities
                    )
                )
            }
        }
        .combine(errorChannel.errors()) { result, errorEvents ->
            result.updateErrors(errorEvents)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = SelectCityUiState.initial()
        )
    /**
     * Fetches cities for the given query. A blank or
     * whitespace-only value returns an empty list without calling the interactor.
     */
    private suspend fun getCities(query: String): List<CitySuggestion> {
        if (query.isBlank()) {
            return listOf()
        }
        // Only the country code is encoded; regionId and the query are passed through unchanged.
        val encodedCountryCode = ParamEncoder.encode(countryCode)

        // A null regionId is sent as an empty string.
        val result = taxonomiesInteractor.getCities(encodedCountryCode.countryCode, regionId.orEmpty(), query)
        if (result is ApplyOutcome.Left) {
            Logger.i("Error getting regions: ${result.value}", null)
            // Execution falls through to the when below, so a failure gives an empty list as well
            // as an error.
            errorChannel.add(ErrorEvent())
        }

        return when (result) {
            is ApplyOutcome.Right -> result.value
            is ApplyOutcome.Left -> listOf()
        }
    }

    fun reportError(errorId: String) {
        // Passes the id to the queue's dismiss, and the combined state then re-emits.
        errorChannel.dismiss(errorId)
    }
    fun setQuery(query: String) {
        // Each call restarts the 300 ms debounce, so typing "P", "Pa" and "Par" within that window
        // fetches only "Par". Setting the same text again does not restart it, because
        // MutableStateFlow ignores equal values.
        queryFlow.value = query
    }
}
