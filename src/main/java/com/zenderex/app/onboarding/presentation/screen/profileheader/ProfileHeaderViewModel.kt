/*
 * Backs a profile header screen. On resume it loads the avatar, the basic info and the headline in
 * one coroutine, in that order, into observable fields. Screen commands such as loading, dialogs
 * and navigation go out through uiState, and generic errors go out through popBackStackEvent.
 * Avatar taps are debounced before removePhotoEvent fires. The remove-photo dialog is built with a
 * dialog-active flag that the screen sets through onMarkDialogActive and onMarkDialogInactive.
 */
package com.zenderex.app.onboarding.presentation.screen.profileheader

import com.lorsalin.jobr.R.string as StringRes
import model.BasicInfo
import image.AuthorizedImageUrl
import messages.ErrorMapper
import strings.StringsProvider
import androidx.databinding.ObservableField
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.user.exceptions.RemovePhotoException
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class ProfileHeaderViewModel(
    private val profileRepository: ProfileRepository,
    private val profileAvatarRepository: ProfileAvatarRepository,
    private val profileInteractor: ProfileInteractor,
    private val stringsProvider: StringsProvider,
    coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(coroutineDispatcher) {

    // Single LiveEvent
    val popBackStackEvent = SingleLiveEvent<ErrorMapper?>()
    val uiState = SingleLiveEvent<Command>()

    // Observable field
    val userName = NonNullObservableField("")
    val userPosition = NonNullObservableField("")
    val userLocation = ObservableField<String?>()
    val userPhoto = ObservableField<AuthorizedImageUrl?>()

    // Dialog
    private var isActive = false
    /**
     * Holds the pending avatar-tap job so a new tap can cancel it; it is null until the first tap.
     */
    private var clearState: Job? = null

    val removePhotoEvent = SingleLiveEvent<Int?>()

    fun onResume() {
        // The three loads run one after another in one coroutine, so a slow avatar fetch delays
        // the name and headline; every resume reloads all three.
        launch {
            loadAvatarInfo()
            loadBasicInfo()
            loadHeadline()
        }
    }

    //State Rendering
    fun showDefaultState() {
        uiState.value = DefaultCommand
    }

    //State Rendering
    fun showLoading() {
        uiState.value = LoadingCommand
    }

    //Dialog
    private fun showSetPhotoDialog() {
        uiState.value = AdPlacement
    }

    //Dialog
    fun showRemovePhotoDialog() {
        // isActive is passed by value, so the command gets the flag as it stands at this call, not
        // any later change.
        val commandDelete = DeleteConfirmation(
            isActive,
            { openExperienceScreen() },
            { showSetPhotoDialog() },
            { removePhotoFromScreen() },
        )
        uiState.value = ApplyCommand(commandDelete)
    }

    //Event
    private fun removePhotoFromScreen() {
        deleteAvatar()
    }

    //Event
    private fun openExperienceScreen() {
        uiState.value = OpenExperienceCommand
    }

    //Logic
    private fun setNamesOnScreen(userInfo: BasicInfo) {
        // For example, firstName Ana and lastName Lee give "Ana Lee".
        userName.set("${userInfo.firstName} ${userInfo.lastName}")
        // A null location sets the field to null.
        userLocation.set(userInfo.location?.displayName)
    }

    // Logic
    private suspend fun setHeadline(userInfo: String) {
        // Takes only the first emission of the flow, so later experience changes are not tracked
        // here.
        val latestExperience = profileRepository.getMostRecentExperience().first()
        val headlineOfLatest = latestExperience?.jobTitle
        // A non-blank headline wins; otherwise a non-blank job title of the latest experience;
        // otherwise the default. For example, headline " " with title "Engineer" shows "Engineer",
        // and no experience shows stringsProvider.defaultHeadline.
        val headName =
            userInfo.ifBlank { headlineOfLatest?.takeIf { it.isNotBlank() } ?: stringsProvider.defaultHeadline }
        userPosition.set(headName)
    }

    //Logic
    private fun deleteAvatar() {
        launch {
            // ApplyConfirmationParams goes out before the delete and CloseProfileCommand after it,
            // whether the delete succeeds or throws RemovePhotoException, the only exception
            // caught in this block.
            uiState.value = ApplyConfirmationParams
            try {
                profileAvatarRepository.deleteAvatar()
                // Reloads so userPhoto reflects the repository after deletion.
                loadAvatarInfo()
            } catch (removalError: RemovePhotoException) {
                popBackStackEvent.value = ErrorMapper.map(StringRes.genericError)
            }
            uiState.value = CloseProfileCommand
        }
    }

    //Event
    private fun handleError() {
        popBackStackEvent.value = ErrorMapper.map(StringRes.genericError)
    }

    //Logic
    private suspend fun loadAvatarInfo() {
        val userImage = profileAvatarRepository.getAvatar()
        userPhoto.set(userImage)
    }

    //Logic
    private suspend fun loadBasicInfo() {
        val result = profileInteractor.getBasicInfo()
        when (result) {
            is Result2.Success -> {
                setNamesOnScreen(result.value)
            }

            is Result2.Failure -> {
                // Each failing load posts its own generic error, so if both loads fail, two are
                // posted.
                handleError()
            }
        }
    }

    //Logic
    private suspend fun loadHeadline() {
        val result = profileInteractor.getProfileHeadline()
        when (result) {
            is Result2.Success -> {
                setHeadline(result.value.orEmpty())
            }

            is Result2.Failure -> {
                handleError()
            }
        }
    }

    // DialogState
    fun onMarkDialogInactive() {
        // Read only when showRemovePhotoDialog builds its command.
        isActive = false
    }

    fun onMarkDialogActive() {
        isActive = true
    }

    //Event Listener
    fun onAvatarClicked() {
        // Each tap cancels the pending job and restarts the 500 ms wait, so taps less than 500 ms
        // apart yield one event, 500 ms after the last tap.
        clearState?.cancel()
        clearState = launch {
            delay(500)
            removePhotoEvent.emit()
        }
    }

    companion object {
        fun getScreenName(): AppScreenName = SCREEN_NAME
        private val SCREEN_NAME = AppScreenName.PROFILE_HEADER
    }
}
