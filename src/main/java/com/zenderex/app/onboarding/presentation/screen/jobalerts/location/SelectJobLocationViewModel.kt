/*
 * Turns typed text into a stream of UI states holding city suggestions for one country.
 * updateTitle writes the query into titleFlow. From there, state waits for typing to pause, runs
 * one lookup per query, and emits a loading state followed by the result. Failed lookups are
 * logged and queued as error events, which are merged into the state, and dismissError removes one
 * of them. The pipeline runs only while collected and stays active for 5 seconds after the last
 * collector leaves.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.onboarding.domain.OnboardingScreenName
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import arrow.core.Either as ApplyOutcome

class SelectJobLocationViewModel(
    private val countryCode: String,
    private val taxonomiesInteractor: TaxonomiesInteractor
) : ViewModel() {

    private val errorReporter = ErrorMessageQueue<ErrorEvent>()
    private val titleFlow = MutableStateFlow("")

    /**
     * Example: typing "Ber" and then "Berl" within 300 ms yields a single lookup for "Berl".
     */
    val state: StateFlow<SelectJobLocationUiState> = titleFlow
        .debounce(300L)
        .flatMapLatest { query -> flow {
            val initialState = SelectJobLocationUiState.initial()
                .copy(query = query, isLoading = true)
            emit(initialState)
            val result = lookupLocationSuggestions(query)
            emit(initialState.copy(isLoading = false, suggestions = result))
        } }
        .distinctUntilChanged()
        .combine(errorReporter.errors()) { uiState, errorMessages ->
            uiState.copy(errors = errorMessages)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = SelectJobLocationUiState.initial()
        )

    private suspend fun lookupLocationSuggestions(query: String): List<CitySuggestion> {
        // A blank query skips the lookup, but the loading state is still emitted before this empty
        // result.
        if (query.isBlank()) return emptyList()
        val outcome = taxonomiesInteractor.getCities(
            ParamEncoder.encode(countryCode).countryCode,
            "",
            query
        )
        // A failure is logged and reported, then yields no suggestions rather than ending the
        // flow.
        if (outcome is ApplyOutcome.Left) {
            Logger.log(outcome.value, null)
            errorReporter.add(ErrorEvent())
        }
        return when (outcome) {
            is ApplyOutcome.Right -> outcome.value
            is ApplyOutcome.Left -> emptyList()
        }
    }

    fun dismissError(errorId: String) = errorReporter.dismiss(errorId)

    /**
     * Every call restarts the 300 ms debounce window.
     */
    fun updateTitle(title: String) {
        titleFlow.value = title
    }

    companion object {
        val SCREEN_NAME = OnboardingScreenName.TYPEAHEAD_SELECT_LOCATION
    }
}
