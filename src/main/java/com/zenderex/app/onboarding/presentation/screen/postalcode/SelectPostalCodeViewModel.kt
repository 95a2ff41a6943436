/*
 * Backs a postal-code typeahead. Text from updateQuery is debounced, and each settled query
 * fetches up to ten postal codes for the screen's country. The results are combined with queued
 * error events into one UI state stream. A newer query cancels a lookup still in flight. A failed
 * lookup is logged, queues an ErrorEvent and yields an empty list, and dismissError removes the
 * event so the state re-emits without it.
 */
package com.zenderex.app.onboarding.presentation.screen.postalcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import encoding.ParamEncoder
import errors.ErrorEvent
import messages.ErrorMessageQueue
import location.PostalCode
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
import arrow.core.Either.Left as ApplyOutcomeError
import arrow.core.Either.Right as ApplyOutcomeSuccess

class SelectPostalCodeViewModel(
    private val countryCode: String,
    private val taxonomiesInteractor: TaxonomiesInteractor
) : ViewModel() {

    private val eventChannel = ErrorMessageQueue<ErrorEvent>()

    private val queryState = MutableStateFlow("")

    /**
     * Only a query left unchanged for 300 ms reaches the lookup. The stream stays active for 5
     * seconds after its last collector leaves, so a quick resubscribe reuses it.
     */
    private val state: StateFlow<SelectPostalCodeUiState> =
        queryState
            .debounce(300)
            .flatMapLatest { query ->
                flow {
                    val initial = SelectPostalCodeUiState.initial()
                    // Emitting the initial state first clears the previous results while the new
                    // lookup runs.
                    emit(initial)
                    val items = getPostalCodes(query)
                    emit(initial.copy(query = query, isLoading = false, items = items))
                }
            }.distinctUntilChanged()
            .combine(eventChannel.errors()) { uiState, errors ->
                updateErrors(uiState, errors)
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = SelectPostalCodeUiState.initial()
            )

    private suspend fun getPostalCodes(query: String): List<PostalCode> {
        // Blank or whitespace-only queries skip the interactor entirely and show no items.
        if (query.isBlank()) {
            return emptyList()
        } else {
            val onlyCountryOfOrNull = ParamEncoder.encode(countryCode)
            val outcome = taxonomiesInteractor.getPostalCodes(onlyCountryOfOrNull.countryCode, query, 10)
            // The error is queued before returning, so the combined state carries both the empty
            // list and the error event.
            if (outcome.isLeft()) {
                val error = (outcome as ApplyOutcomeError).value
                Logger.error("Error getting postal codes: $error", null)

                eventChannel.add(
                    ErrorEvent()
                )
            }
            return when (outcome) {
                is ApplyOutcomeSuccess -> outcome.value
                is ApplyOutcomeError -> emptyList()
            }
        }
    }

    private fun updateErrors(state: SelectPostalCodeUiState, errors: List<ErrorEvent>): SelectPostalCodeUiState {
        return state.copy(errors = errors)
    }

    fun dismissError(errorId: String) {
        eventChannel.dismiss(errorId)
    }

    fun getState(): StateFlow<SelectPostalCodeUiState> {
        return state
    }

    /**
     * Every call restarts the 300 ms debounce window.
     */
    fun updateQuery(query: String) {
        queryState.value = query
    }

    companion object {
        private val screenName = AppScreenName.TYPEAHEAD_SELECT_POSTAL_CODE

        fun getScreenName(): AppScreenName {
            return screenName
        }
    }
}
