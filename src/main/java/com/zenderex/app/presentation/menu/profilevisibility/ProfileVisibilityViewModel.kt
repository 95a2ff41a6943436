/*
 * Holds the state for choosing a profile visibility option and an optional diversity flag. Five
 * sources feed it: a loading flag, the option list, the selected id, the diversity choice and
 * queued error messages. They are combined into one StateFlow that keeps running for five seconds
 * after the last subscriber leaves. Init loads the stored visibility id and the diversity flag.
 * Each update call changes local state only after the remote call succeeds, and queues a generic
 * error message when it fails.
 */
package com.zenderex.app.presentation.menu.profilevisibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.onboarding.diversity.DiversityInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.util.unknownErrorMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.zenderex.app.util.UserMessageQueue as ErrorMessageQueue
import arrow.core.Either.Left as ApplyOutcomeError
import arrow.core.Either.Right as ApplyOutcomeSuccess
import result.toEither as unwrap
import usecases.ShouldShowDiversityToggleUseCase
import visibility.ProfileVisibilityType
import visibility.matchesId

internal class ProfileVisibilityViewModel(
    private val profileVisibilityInteractor: ProfileVisibilityInteractor,
    private val profileRepository: ProfileRepository,
    private val shouldShowDiversityToggleUseCase: ShouldShowDiversityToggleUseCase,
    private val diversityInteractor: DiversityInteractor,
) : ViewModel() {

    private val userMessages = ErrorMessageQueue()
    /**
     * The flow is cold, so the interactor is called each time the combined state starts collecting
     * again. A failure emits an empty list and queues an error message. The block reads
     * loadingState only when collected, after construction, so declaring it further down is fine.
     */
    private val options = flow {
        loadingState.update { true }
        val options = when (val result = profileVisibilityInteractor.getProfileVisibilityStatuses2()) {
            is ApplyOutcomeSuccess -> result.value

            is ApplyOutcomeError -> {
                userMessages.add(unknownErrorMessage())
                listOf()
            }
        }
        emit(value = options)
        loadingState.update { false }
    }
    private val loadingState = MutableStateFlow(false)
    /**
     * Stays empty until init reads the stored id, and a null stored id also becomes empty.
     */
    private val selectedVisibilityId = MutableStateFlow("")
    private val diversityChoiceState = MutableStateFlow(false)

    /**
     * isDiversityToggleVisible reads selectedVisibilityId.value inside the transform. Because that
     * flow is one of the combined inputs, changing the selection recomputes the toggle's
     * visibility.
     */
    val state = combine(loadingState, options, selectedVisibilityId, diversityChoiceState, userMessages.errors()) {
        loading,
        options,
        selectedVisibilityId,
        diversityChoice,
        erorMessages,
        ->
        ProfileVisibilityState(
            isLoading = loading,
            options = options,
            selectedOptionId = selectedVisibilityId,
            shouldUseForDiversity = diversityChoice,
            shouldDiversityToggleVisible = isDiversityToggleVisible(),
            errorMessages = erorMessages,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ProfileVisibilityState.initial()
    )

    init {
        viewModelScope.launch {
            loadingState.update { true }
            // first() takes only the current stored id, not later changes to it.
            selectedVisibilityId.value = profileRepository.getProfileVisibilityStatusId().first().orEmpty()
            val result = diversityInteractor.fetchDiversityFlag().unwrap()
            // A null flag from the server is treated as false.
            if (result is ApplyOutcomeSuccess) diversityChoiceState.value = result.value ?: false
            if (result is ApplyOutcomeError) userMessages.add(unknownErrorMessage())
            loadingState.update { false }
        }
    }

    /**
     * The toggle shows only when the use case allows it and the selected id matches INVITE. If
     * either is false, it is hidden.
     */
    private fun isDiversityToggleVisible(): Boolean =
        shouldShowDiversityToggleUseCase.execute() && ProfileVisibilityType.INVITE.matchesId(selectedVisibilityId.value)

    fun dismissError(errorId: String) = userMessages.dismiss(errorId)

    /**
     * The switch keeps its old value when the update fails, because diversityChoiceState changes
     * only on success.
     */
    fun updateDiversityChoice(checked: Boolean) {
        viewModelScope.launch {
            loadingState.update { true }
            val result = diversityInteractor.updateDiversityFlag(checked).unwrap()
            if (result is ApplyOutcomeSuccess) diversityChoiceState.update { checked }
            if (result is ApplyOutcomeError) userMessages.add(unknownErrorMessage())
            loadingState.update { false }
        }
    }

    fun updateProfileVisibility(id: String) {
        // Tapping the option that is already selected sends no request. The comparison uses the
        // shared state, which stays at its initial value until the state is collected.
        if (state.value.selectedOptionId == id) return

        viewModelScope.launch {
            loadingState.update { true }
            val result = profileRepository.updateProfileVisibility(id)
            // When the new id is not INVITE, the reset launches updateDiversityChoice(false) as
            // its own coroutine. That coroutine makes its own remote call and toggles loading on
            // its own.
            if (result is ApplyOutcomeSuccess) {
                selectedVisibilityId.update { id }
                // The diversity choice only applies to this visibility type, so it is reset otherwise
                if (!ProfileVisibilityType.INVITE.matchesId(id)) updateDiversityChoice(false)
            }
            if (result is ApplyOutcomeError) userMessages.add(unknownErrorMessage())
            loadingState.update { false }
        }
    }
}
