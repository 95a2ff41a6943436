package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision

import base.BaseViewModel
import com.zenderex.app.domain.analytics.AppScreenName
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent

/**
 * The account creator's first step: the user either uploads a resume or skips it. Each choice is
 * sent to UploadResumeDecisionFragment as one command.
 */
class ResumeDecisionViewModel(
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    val commands = SingleLiveEvent<ResumeDecisionCommand>()

    fun onUploadResumeClicked() {
        commands.value = UploadResumeCommand
    }

    fun onSkipResumeClicked() {
        commands.value = SkipResumeCommand
    }

    companion object {
        val screenName = AppScreenName.ONBOARDING_CREATE_YOUR_PROFILE_PROMPT
    }
}
