/*
 * Turns typed text into a stream of job title suggestions for the type-ahead screen. setQuery
 * writes into a state flow, and state debounces it. For each settled query, state emits a loading
 * state and then a finished state holding labels from a ten-item lookup. A newer query cancels the
 * older lookup. Failed lookups add an ErrorEvent to a queue whose errors are combined into every
 * emitted state, and reportError dismisses one of them by id.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import errors.ErrorEvent
import messages.ErrorMessageQueue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

class JobTitleTypeAheadViewModel(
    private val lookupInteractor: ProfileLookupInteractor,
) : ViewModel() {

    private val query = MutableStateFlow("")

    private val errorHandler = ErrorMessageQueue<ErrorEvent>()

    // Each debounced query emits a loading state first, then the looked-up suggestions;
    // pending errors are merged into the latest state.
    val state: StateFlow<JobTitleTypeAheadState> = query.debounce(300)
        .flatMapLatest { query ->
            flow {
                val initial = JobTitleTypeAheadState.Initial.create().copy(query, loading = true)
                emit(initial)
                val suggestions = lookupJobTitleSuggestions(query)
                emit(initial.copy(loading = false, suggestions = suggestions))
            }
        }
        .combine(errorHandler.errors()) { queryState, errors ->
            queryState.copy(errors = errors)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = JobTitleTypeAheadState.Initial.create(),
        )

    fun setQuery(title: String) {
        this.query.value = title
    }

    private suspend fun lookupJobTitleSuggestions(query: String): List<String> {
        // A blank query such as "   " clears the suggestions without calling the interactor.
        if (query.isBlank()) return emptyList()
        return try {
            lookupInteractor.getSuggestedJobTitles(query = query, limit = 10).map { it.label }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            errorHandler.add(ErrorEvent())
            emptyList()
        }
    }

    fun reportError(errorId: String) {
        errorHandler.dismiss(errorId)
    }

    companion object {
        val screenName: AppScreenName = AppScreenName.TYPEAHEAD_SELECT_JOB_TITLE
    }
}
