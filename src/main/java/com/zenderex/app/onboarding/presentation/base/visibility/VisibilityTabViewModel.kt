/*
 * Backs a screen where the user picks a profile visibility option and, for some options, switches
 * a diversity flag on or off. onCreate starts two flows. The first collects the stored visibility
 * status id, builds the option list and shows or hides the diversity toggle. The second loads the
 * diversity flag. selectedVisibilityId holds the last confirmed option and is the fallback that
 * showErrorMessage restores. Item clicks select an option before the request runs, and a failed
 * request puts the selection back.
 */
package com.zenderex.app.onboarding.presentation.base.visibility

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.onboarding.diversity.DiversityInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.lorsalin.jobr.R.string as StringRes
import arrow.core.Either as ApplyOutcome
import usecases.ShouldShowDiversityToggleUseCase
import visibility.ProfileVisibilityOption as VisibilityOption
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messages.ErrorMapper
import strings.StringsProvider
import livedata.SingleLiveEvent
import progress.ProgressHelper

abstract class VisibilityTabViewModel(
    private val profileVisibilityInteractor: ProfileVisibilityInteractor,
    private val diversityInteractor: DiversityInteractor,
    private val shouldShowDiversityToggleUseCase: ShouldShowDiversityToggleUseCase,
    private val stringsProvider: StringsProvider,
    private val profileRepository: ProfileRepository,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    // region Fields
    private var selectedVisibilityId: String? = null

    val progressVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val diversityVisibility = NonNullObservableField<Visibility>(Visibility.Gone)
    val messageEvent = SingleLiveEvent<ErrorMapper>()
    /**
     * Rebuilt by populateItems for each emitted status id. If ids are unique, at most one item is
     * selected.
     */
    val items = ObservableArrayList<VisibilityItem>()
    /**
     * Bound to the diversity switch. onUpdateDiversityFlag sends whatever value this field holds
     * at the moment it runs.
     */
    val diversityFlag = NonNullObservableField(false)

    // region Properties
    abstract fun getLayoutId(): Int
    abstract fun getVisibility(): Visibility

    // region Initialization
    abstract fun onInitialize()
    abstract fun onCleanup()

    /**
     * The status collection and the diversity flag load run independently, so their results can
     * arrive in either order.
     */
    fun onCreate() {
        getProfileVisibilityStatusId()
        viewModelScope.launch {
            getDiversityFlag()
        }
    }

    // region Diversity
    fun onDiversityFlagSwitchClicked() {
        launch {
            onUpdateDiversityFlag()
        }
    }

    /**
     * On failure the flag is inverted. For example, a value of true that fails to save becomes
     * false again, and the error message is shown.
     */
    private suspend fun onUpdateDiversityFlag() {
        ProgressHelper.setVisible(progressVisibility, true)
        when (val result = diversityInteractor.updateDiversityFlag(diversityFlag.get())) {
            is Result2.Success -> {  }
            is Result2.Failure -> {
                diversityFlag.set(!diversityFlag.get())
                showErrorMessage()
            }
        }
        ProgressHelper.setVisible(progressVisibility, false)
    }

    private suspend fun getDiversityFlag() {
        ProgressHelper.setVisible(progressVisibility, true)
        // A successful result with a null value is treated as false.
        when (val result = diversityInteractor.getDiversityFlag()) {
            is Result2.Success -> {
                diversityFlag.set(result.value ?: false)
            }
            is Result2.Failure -> {
                diversityFlag.set(false)
                showErrorMessage()
            }
        }
        ProgressHelper.setVisible(progressVisibility, false)
    }

    private suspend fun fetchDiversityFlag() {
        ProgressHelper.setVisible(progressVisibility, true)
        // A success changes nothing here. Only a failure resets the flag and shows the error.
        when (val result = diversityInteractor.fetchDiversityFlag()) {
            is Result2.Success -> { }
            is Result2.Failure -> {
                diversityFlag.set(false)
                showErrorMessage()
            }
        }
        ProgressHelper.setVisible(progressVisibility, false)
    }

    // region Private
    private fun getProfileVisibilityStatusId() {
        ProgressHelper.setVisible(progressVisibility, true)
        // launchIn starts the collection in this scope and returns without waiting. Each later
        // emission repeats the selection, list load and toggle refresh for the new id. A null
        // emission only shows the error.
        profileRepository.getProfileVisibilityStatusId().onEach { statusId ->
            when (statusId) {
                null -> showErrorMessage()
                else -> {
                    selectedVisibilityId = statusId
                    loadProfileVisibilityOptions(statusId)
                    refreshDiversityVisibility(statusId)
                }
            }
        }.launchIn(this)
        ProgressHelper.setVisible(progressVisibility, false)
    }

    private fun showErrorMessage() {
        // Re-selects the last confirmed option, which undoes an optimistic selection made by
        // updateProfileVisibility. While selectedVisibilityId is null, the selection is left
        // unchanged.
        selectedVisibilityId?.let { updateItemSelection(it) }
        messageEvent.value = ErrorMapper.map(stringRes = StringRes.errorMessage)
    }

    private suspend fun updateProfileVisibility(optionId: String) {
        ProgressHelper.setVisible(progressVisibility, true)
        // The clicked item is selected before the request. On a Left result, showErrorMessage
        // moves the selection back to selectedVisibilityId, which has not changed yet.
        updateItemSelection(optionId)
        when (profileRepository.updateProfileVisibility(optionId)) {
            is ApplyOutcome.Right -> onUpdateResumeVisibilitySuccess(visibilityId = optionId)
            is ApplyOutcome.Left -> showErrorMessage()
        }
        ProgressHelper.setVisible(progressVisibility, false)
    }

    private fun onUpdateResumeVisibilitySuccess(visibilityId: String) {
        launch {
            // The id is stored only after a Right result, so a failed save never becomes the
            // fallback selection.
            selectedVisibilityId = visibilityId
            refreshDiversityVisibility(optionId = visibilityId)
        }
    }

    // The diversity toggle is hidden and its flag reset for options that do not show it
    private suspend fun refreshDiversityVisibility(optionId: String) {
        // When the use case returns false, the toggle is hidden but diversityFlag keeps its value.
        // The reset below happens only for options that return false from isVisible.
        val shouldShow = shouldShowDiversityToggleUseCase.execute()
        if (!shouldShow) {
            diversityVisibility.set(Visibility.Gone)
            return
        }
        val isVisible = VisibilityOption.isVisible(optionId)
        when (isVisible) {
            true -> diversityVisibility.set(Visibility.Visible)
            false -> {
                diversityVisibility.set(Visibility.Gone)
                diversityFlag.set(false)
                fetchDiversityFlag()
            }
        }
    }

    private suspend fun loadProfileVisibilityOptions(optionId: String) {
        ProgressHelper.setVisible(progressVisibility, true)
        // The selected option id comes from the caller, not from the response. It is only compared
        // against the returned options.
        when (val result = profileVisibilityInteractor.getProfileVisibilityStatuses2()) {
            is ApplyOutcome.Right -> populateItems(options = result.value, selectedId = optionId)
            is ApplyOutcome.Left -> showErrorMessage()
        }
        ProgressHelper.setVisible(progressVisibility, false)
    }

    private fun updateItemSelection(optionId: String) {
        // An id that matches no item leaves every item unselected.
        items.forEach { item ->
            item.isSelected.set(item.id == optionId)
        }
    }

    private fun populateItems(options: List<VisibilityOption>, selectedId: String) {
        items.clear()
        val mapped = options.mapNotNull { option ->
            val mode = ProfileVisibilityType.fromId(option.id) ?: return@mapNotNull null

            mapToViewItem(
                id = option.id,
                option = mode,
                isSelected = option.id == selectedId,
            ) {
                // Each click starts its own coroutine, so quick repeated clicks can run several
                // updates at once. The outcome that finishes last decides the selection.
                launch {
                    updateProfileVisibility(option.id)
                }
            }
        }
        items.addAll(elements = mapped)
    }

    private fun mapToViewItem(
        id: String,
        option: ProfileVisibilityType,
        isSelected: Boolean,
        onClick: () -> Unit,
    ): VisibilityItem = VisibilityItem(
        id = id,
        title = stringsProvider.getString(stringRes = option.title),
        description = stringsProvider.getString(option.description),
        isSelected = isSelected,
        onClick = onClick,
    )
}
