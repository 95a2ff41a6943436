package com.zenderex.app.svx.applyoptions

import analytics.ScreenName
import androidx.lifecycle.LiveData
import base.BaseViewModel
import com.zenderex.app.domain.analytics.AppScreenName
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent

/**
 * The apply options screen: the user uploads a resume, applies by email, or completes the part
 * of the profile that the apply found missing ([setNavigationMode]).
 */
class ApplyOptionsViewModel(dispatcher: CoroutineDispatcher) : BaseViewModel(dispatcher) {

    private val commandEvents = SingleLiveEvent<ApplyOptionsCommand>()
    val commands: LiveData<ApplyOptionsCommand> = commandEvents

    private var navigationMode = CompleteProfileNavigationMode.FILL_BASIC_INFO

    /**
     * Which part of the profile "complete your profile" opens.
     */
    fun setNavigationMode(mode: CompleteProfileNavigationMode) {
        navigationMode = mode
    }

    fun onUploadResumeClicked() {
        commandEvents.value = ApplyOptionsCommand.UploadRequested
    }

    fun onEmailClicked() {
        commandEvents.value = ApplyOptionsCommand.EmailRequested
    }

    fun onCompleteProfileClicked() {
        commandEvents.value = when (navigationMode) {
            CompleteProfileNavigationMode.FILL_BASIC_INFO -> ApplyOptionsCommand.BasicInfoRequested
            CompleteProfileNavigationMode.FILL_EDUCATION -> ApplyOptionsCommand.EducationRequested
            CompleteProfileNavigationMode.FILL_EXPERIENCE -> ApplyOptionsCommand.ExperienceRequested
        }
    }

    companion object {
        /**
         * The screen the apply options screen is tracked as.
         */
        fun trackingScreen(): ScreenName = AppScreenName.APPLY_OPTIONS
    }
}
