/*
 * Adds a command stream for the onboarding profile screen on top of ProfileViewModel, kept private
 * and handed out read-only.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile

import androidx.lifecycle.LiveData
import com.zenderex.app.onboarding.presentation.base.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent

/**
 * The view model of the onboarding profile screen.
 */
class OnboardingProfileViewModel(
    dispatcher: CoroutineDispatcher,
) : ProfileViewModel(dispatcher) {

    /**
     * Only this class posts commands; observers get them as read-only LiveData through commands().
     */
    private val commands = SingleLiveEvent<Command>()

    fun commands(): LiveData<Command> = commands
}
