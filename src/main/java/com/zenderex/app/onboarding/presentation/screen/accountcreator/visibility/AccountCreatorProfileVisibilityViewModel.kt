/*
 * Drives an onboarding screen where the user picks a profile visibility option and submits it.
 * Options load only through reloadProfileVisibilityOptions, which fetches them from the
 * interactor, keeps those that ProfileVisibilityType recognises and marks the preselected one.
 * Both the preselection and later taps write the shared selectedVisibility id, which
 * onSetVisibilityClicked sends to the profile repository. Each request shows loading while it
 * runs, then emits a close event on success or a generic error event on failure.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility

import resources.ButtonStyles
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityOption
import messages.ErrorMapper
import strings.StringsProvider
import buttons.ActionButton
import visibility.setVisible as setLoading
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.design.views.VisibilityCheckableData
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.visibility.ProfileVisibilityType
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class AccountCreatorProfileVisibilityViewModel(
    private val profileVisibilityInteractor: ProfileVisibilityInteractor,
    private val stringsProvider: StringsProvider,
    private val profileRepository: ProfileRepository,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Emitted only after the visibility update succeeds.
     */
    val closeEvent = SingleLiveEvent<NavigateNextCommand>()
    /**
     * Both a failed options load and a failed update emit the same generic error message.
     */
    val errorEvent = SingleLiveEvent<ErrorMapper>()

    /**
     * Holds the id of the option last tapped, or of the preselected option once options load.
     */
    private var selectedVisibility: String? = null

    val loading = NonNullObservableField(Visibility.Gone)
    /**
     * Set to Visible when submit is pressed with no selection; nothing shown here sets it back to
     * Gone.
     */
    val validationVisibility = NonNullObservableField(Visibility.Gone)

    val submitButton = ActionButton(
        buttonTitle = StringRes.visibilitySubmitTitle,
        buttonStyle = ButtonStyles.submit,
        visibility = Visibility.Gone,
    )

    val visibilityOptions = NonNullObservableField<List<VisibilityCheckableData>>(emptyList())

    /**
     * Options whose id ProfileVisibilityType.fromId does not recognise are dropped by mapNotNull.
     * The option from findVisibilityOption becomes the selection, so submitting without tapping
     * sends that option. If it is null, nothing is selected.
     */
    private suspend fun loadProfileVisibilityOptions() {
        loading.setLoading(true)

        profileVisibilityInteractor.getProfileVisibilityOptions()
            .ifSuccess { profileVisibilityOptions ->
                val selectedVisibility = profileVisibilityInteractor.findVisibilityOption(profileVisibilityOptions)
                this.selectedVisibility = selectedVisibility?.id
                visibilityOptions.set(
                    profileVisibilityOptions.mapNotNull { visibilityOption ->
                        ProfileVisibilityType.fromId(visibilityOption.id)
                            ?.let { visibilityType ->
                                toVisibilityCheckableData(visibilityType, selectedVisibility)
                            }
                    }
                )
            }
            .ifError {
                emitError()
            }

        // Runs after either branch, so loading is hidden on success and on failure.
        loading.setLoading(false)
    }

    /**
     * An item is marked selected when its id equals the preselected option's id. Its
     * onItemSelected callback only records the tapped id and leaves the list's selected flags
     * unchanged.
     */
    private fun toVisibilityCheckableData(
        visibilityType: ProfileVisibilityType,
        selectedVisibility: ProfileVisibilityOption?
    ) = VisibilityCheckableData(
            id = visibilityType.id,
            title = stringsProvider.getString(visibilityType.title),
            description = stringsProvider.getString(visibilityType.description),
            selected = selectedVisibility?.id == visibilityType.id,
            onItemSelected = { selectVisibility(visibilityType) }
        )

    private fun selectVisibility(visibilityType: ProfileVisibilityType) {
        selectedVisibility = visibilityType.id
    }

    private fun emitClose() {
        closeEvent.value = NavigateNextCommand
    }

    private fun emitError() {
        errorEvent.value = ErrorMapper.map(StringRes.genericError)
    }

    private suspend fun updateProfileVisibility(visibility: String) {
        loading.setLoading(true)

        // On failure the stored selection is kept, so pressing submit again retries with the same
        // id.
        profileRepository.updateProfileVisibility(visibility)
            .ifSuccess {
                emitClose()
            }
            .ifError {
                emitError()
            }

        loading.setLoading(false)
    }

    /**
     * With nothing selected, no request is sent and the validation message is shown instead.
     */
    fun onSetVisibilityClicked() {
        selectedVisibility
            ?.let { launch { updateProfileVisibility(selectedVisibility!!) } }
            ?: run { validationVisibility.set(Visibility.Visible) }
    }

    /**
     * The list and selection are cleared first, so a choice from the previous list cannot be
     * submitted while new options load. If the load fails, the list stays empty.
     */
    fun reloadProfileVisibilityOptions() {
        visibilityOptions.set(emptyList())
        selectedVisibility = null
        launch { loadProfileVisibilityOptions() }
    }

    companion object {
        /**
         * Screen identifier from the analytics domain.
         */
        val screenName = AppScreenName.ONBOARDING_VISIBILITY
    }
}
