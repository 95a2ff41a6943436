package com.zenderex.app.presentation.splash

import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.notifications.domain.LinkedAction

/**
 * Decides where the app goes from the splash screen.
 */
class SplashNavigator {

    /**
     * Posts the one command for [state] through [post]: an update first, then welcome for a user
     * who is not signed in, onboarding for an unfinished profile, then the notification or the
     * linked action the app was opened with, else the main screen.
     */
    fun navigate(post: (SplashCommand) -> Unit, state: ShowDialogCommand) {
        val notificationId = state.notificationId
        val command = when {
            state.updateType != ForceUpgradeStatus.UpToDate -> ForceUpgradeCommand(state.updateType)
            !state.isSignedIn -> WelcomeCommand(clearBackStack = true)
            !state.profileFinished -> OnboardingCommand
            !notificationId.isNullOrEmpty() -> NotificationCommand(notificationId, clearBackStack = true)
            state.linkedAction != LinkedAction.NONE -> LinkedActionCommand(state.linkedAction, notificationId.orEmpty())
            else -> MainCommand
        }
        post(command)
    }
}
