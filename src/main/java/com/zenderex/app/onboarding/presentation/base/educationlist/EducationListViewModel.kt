/*
 * Shared base view model for an education list screen. onCreate subscribes to the repository's
 * education flow and maps each entry to a view item wired with edit and delete callbacks. It then
 * sorts the items and swaps them into the observable list. Edit, delete and add clicks become
 * one-shot events for the screen, and the delete event carries a callback that performs the
 * repository delete while progress is shown. Subclasses supply resume and continue handling,
 * continue visibility and the title.
 */
package com.zenderex.app.onboarding.presentation.base.educationlist

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import visibility.toVisibility
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import buttons.ActionButton
import model.EducationItem
import messages.ErrorMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.ListChangeCallback
import livedata.SingleLiveEvent
import com.lorsalin.jobr.R.string as StringRes
import arrow.core.Either as ApplyOutcome
import com.lorsalin.jobr.R.style as ColorPalette
import base.BaseViewModel

abstract class EducationListViewModel(
    private val profileRepository: ProfileRepository,
    private val educationMapper: EducationMapper,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    val items = ObservableArrayList<EducationViewItem>()
    val errors = SingleLiveEvent<ErrorMapper>()

    private fun hasPending(list: List<EducationViewItem>): Boolean =
        list.any { it.isPending() }

    abstract fun onResume()

    abstract fun onContinueClicked()

    abstract val continueVisibility: Visibility

    abstract val titleRes: Int

    fun onCreate() {
        viewModelScope.launch {
            profileRepository
                .educations
                .onEach { remoteList ->
                    val newItems = remoteList
                        .map { element ->
                            educationMapper.mapToEducationItem(
                                education = element,
                                // The element's own id is used, not the callback's argument
                                onDeleteClickedAction = { _ -> onDeleteClicked(element.id) },
                                onEditClickedAction = { onEditClicked(element) }
                            )
                        }
                        .sortedByDescending { it.sortKey() }
                    // Each emission rebuilds the whole list, so no stale items survive. The init
                    // listener fires on both the clear and the add.
                    items.clear()
                    items.addAll(newItems)
                    // This uses items after the add, so it reflects the latest emission.
                    updateContentVisibility(items)
                }
                .launchIn(this)
        }
    }

    private fun onEditClicked(item: EducationItem) {
        val id = item.id
        // A null or blank id shows the generic error instead of opening the editor.
        if (id.isNullOrBlank()) showError()
        else events.value = EditEducationEvent(item)
    }

    private fun onDeleteClicked(id: String?) {
        // Nothing is deleted here. The event's callback runs deleteEducation only when the
        // receiver invokes it.
        events.value = DeleteEducationEvent(id) { deleteEducation(id) }
    }

    private fun deleteEducation(id: String?) {
        // Progress is set before the coroutine starts, so it is visible even if the launch
        // completes at once.
        setProgress(true)

        viewModelScope.launch {
            if (id == null) {
                showError()
            } else {
                // Right needs no handling here, and Left shows the generic error.
                when (profileRepository.deleteEducation(id)) {
                    is ApplyOutcome.Right -> Unit
                    is ApplyOutcome.Left -> showError()
                }
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, error or cancellation, so progress is always
            // hidden again.
            setProgress(false)
        }
    }

    val progressVisibility = ObservableField<Visibility>(Visibility.Gone)

    private fun setProgress(visibility: Boolean) {
        progressVisibility.set(visibility.toVisibility())
    }

    private fun showError() {
        errors.value = ErrorMapper.map(StringRes.genericError)
    }

    val emptyVisibility = ObservableField<Visibility>(Visibility.Gone)
    val contentVisibility = ObservableField<Visibility>(Visibility.Gone)

    val actionButton = ActionButton(
        StringRes.educationHint,
        ColorPalette.info,
        Visibility.Visible
    ) { hideContent() }

    /**
     * Every change to items recomputes emptyVisibility from the whole list.
     */
    init {
        items.addOnListChangedCallback(
            ListChangeCallback<EducationViewItem> { list ->
                emptyVisibility.set(if (list.isEmpty()) Visibility.Gone else Visibility.Visible)
            }
        )
    }

    private fun updateContentVisibility(list: List<EducationViewItem>) {
        // For example, three items with one pending give Gone, and no pending items give Visible.
        contentVisibility.set((!hasPending(list)).toVisibility())
    }

    fun hideContent() {
        contentVisibility.set(Visibility.Gone)
    }

    val events = SingleLiveEvent<EducationListCommand>()

    fun onAddClicked() {
        events.value = AddEducationEvent
    }

}
