/*
 * Runs a region search screen: text passed to setQuery goes into queryFlow, is debounced, and each
 * settled query starts a fresh inner flow that emits the default state and then a state holding
 * the fetched regions. Because flatMapLatest cancels the previous inner flow, a fetch still
 * running for an older query is dropped once a newer query settles. A failed fetch logs and adds
 * an ErrorEvent to the error queue, whose stream is combined with the region state through
 * updateErrors. The result is exposed as one StateFlow scoped to viewModelScope.
 */
package com.zenderex.app.onboarding.presentation.screen.region

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import arrow.core.Either as ApplyOutcome
import com.zenderex.app.onboarding.domain.user.Region
import encoding.ParamEncoder
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import errors.ErrorEvent
import messages.ErrorMessageQueue

class SelectRegionViewModel(private val countryCode: String, private val taxonomiesInteractor: TaxonomiesInteractor) : ViewModel() {

    private val errors = ErrorMessageQueue<ErrorEvent>()
    private val queryFlow = MutableStateFlow("")
    val state: StateFlow<SelectRegionUiState> =
        queryFlow
            .debounce(300L)
            .flatMapLatest { query ->
                // Emits the default state first, then the state with the fetched regions
                flow {
                    val initial = SelectRegionUiState.default()
                    emit(initial)

                    val regions = getRegions(query)
                    val ui = initial.copy(
                        query = query,
                        isFocused = false,
                        regions = regions
                    )
                    emit(ui)
                }
            }
            .combine(errors.errors(), ::updateErrors)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SelectRegionUiState.default())

    fun setQuery(query: String) {
        queryFlow.value = query
    }

    private suspend fun getRegions(query: String): List<Region> {
        // A blank or whitespace-only query such as "  " never reaches the interactor and yields an
        // empty list.
        return if (query.isNotBlank()) {
            val result = taxonomiesInteractor.getRegions(ParamEncoder.encode(countryCode).countryCode, query)
            // On failure, the error is logged and queued, and the when below still returns an
            // empty list, so the screen shows no regions along with the error.
            if (result is ApplyOutcome.Left) {
                val msg = result.value
                Logger.e("Error getting regions: $msg", null)
                errors.add(ErrorEvent())
            }

            when (result) {
                is ApplyOutcome.Right -> result.value
                is ApplyOutcome.Left -> emptyList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * Removes the queued error with this id, which then drops out of the combined state.
     */
    fun dismissError(errorId: String) {
        errors.dismiss(errorId)
    }

    companion object {
        private val SCREEN_NAME = AppScreenName.TYPEAHEAD_SELECT_REGION
        fun screenName() = SCREEN_NAME
    }
}
