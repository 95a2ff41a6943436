/*
 * Loads the profile's experiences, turns each into a list item with delete and edit callbacks,
 * sorts them and publishes them through an observable list whose changes drive the empty-state
 * visibility. Collection only starts when onCreate is called, and each emission from the
 * repository replaces the whole list. A delete first sends a confirmation command on
 * dialogEventFlow, and the repository is only called from that command's OK callback, with the
 * loading state shown around the call. A failed delete and a click on an item without an id both
 * send one event on navigationEventFlow.
 */
package com.zenderex.app.onboarding.presentation.base.experiencelist

import com.lorsalin.jobr.R.string as StringRes
import model.ExperienceItem
import messages.ErrorMapper
import visibility.toVisibility
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import arrow.core.raise.ensureNotNull
import base.BaseViewModel
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.ListChangeCallback
import livedata.SingleLiveEvent

/**
 * Base view model for experience list screens.
 */
abstract class ExperienceListViewModel(
    private val experienceMapper: ExperienceMapper,
    private val profileRepository: ProfileRepository,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    abstract val titleResId: Int

    abstract val listVisibility: Visibility

    /**
     * The same instance is returned by experiences, so the callback registered in init sees every
     * clear and addAll made through either name.
     */
    private val experienceItems = ObservableArrayList<ExperienceListItem>()
    val experiences: ObservableArrayList<ExperienceListItem> get() = experienceItems

    val dialogEventFlow = SingleLiveEvent<ExperienceCommand>()

    val emptyVisibilityState = ObservableField(Visibility.Gone)
    val navigationEventFlow = SingleLiveEvent<ErrorMapper>()
    val loadingVisibilityState = ObservableField(Visibility.Gone)

    init {
        // Registered at construction, so every list change, including the clear before each
        // refill, re-evaluates the empty-state visibility.
        experiences.addOnListChangedCallback(ListChangeCallback<ExperienceListItem> { items ->
            updateEmptyState(items)
        })
    }

    abstract fun onBackClicked()
    abstract fun onAddClicked()

    fun onCreate() {
        viewModelScope.launch {
            fetchExperiences()
        }
    }

    private fun onDeleteRequested(id: String?) {
        showDeleteConfirmation(id)
    }

    private fun onExperienceClicked(item: ExperienceItem) {
        // An id that is null, empty or blank sends a navigation event instead of a
        // NavigateToCommand.
        if (item.id.isNullOrBlank().not()) {
            dialogEventFlow.setValue(NavigateToCommand(item))
        } else {
            navigateToStart()
        }
    }

    fun dismissDialog() {
        dialogEventFlow.setValue(NavigateNextCommand)
    }

    private fun showDeleteConfirmation(id: String?) {
        // The id itself is used as the message, and nothing is deleted unless the receiver of this
        // command invokes onOk.
        dialogEventFlow.setValue(
            ShowMessageCommand(
                message = id,
                onOk = { deleteExperience(id) },
            ),
        )
    }

    private fun setLoading(isLoading: Boolean) {
        loadingVisibilityState.set(isLoading.toVisibility())
    }

    private fun updateEmptyState(items: List<ExperienceListItem>) {
        if (items.isEmpty()) {
            emptyVisibilityState.set(Visibility.Gone)
        } else {
            emptyVisibilityState.set(Visibility.Visible)
        }
    }

    private fun fetchExperiences() {
        // The flow is launched with the view model as its scope, so each call to onCreate starts
        // another collector of the same flow.
        profileRepository.experiences
            .onEach { data ->
                val mapped = data.map { details ->
                    experienceMapper.mapToExperienceItem(
                        experience = details,
                        onDeleteClickedAction = { onDeleteRequested(details.id) },
                        // The clicked entry is always the mapped source item.
                        onEditClickedAction = { _: ExperienceItem ->
                            onExperienceClicked(details)
                        },
                    )
                }
                // Items are sorted by descending order, so orders 1, 3 and 2 end up as 3, 2, 1.
                val sorted = mapped.sortedWith(ExperienceOrderComparator())
                // Clearing and then adding sends separate change notifications, so the empty-state
                // check briefly runs on an empty list before the refill.
                experiences.clear()
                experiences.addAll(sorted)
            }
            .launchIn(this)
    }

    private fun navigateToStart() {
        navigationEventFlow.setValue(ErrorMapper.map(StringRes.NO_ERROR))
    }

    private fun deleteExperience(id: String?) {
        setLoading(true)
        viewModelScope.launch {
            either {
                // A null id raises here and goes straight to the onLeft branch without calling the
                // repository.
                ensureNotNull(id) { "Id is null." }
                profileRepository.deleteExperience(experienceId = id).bind()
            }.onLeft {
                navigateToStart()
            }
            // This runs after both a Right and a Left result, so the loading indicator is hidden
            // whether the delete succeeded or failed.
            setLoading(false)
        }
    }
}
