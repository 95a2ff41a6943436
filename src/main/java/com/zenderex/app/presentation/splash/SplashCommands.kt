package com.zenderex.app.presentation.splash

import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.notifications.domain.LinkedAction

/**
 * What the splash screen does next, as its view model tells it.
 */
sealed class SplashCommand

/** Close the splash screen. */
object CloseCommand : SplashCommand()

/**
 * Check that Play services are usable: [onSuccess] when they are, [onFailure] when they are not
 * (or the user dismissed the fix).
 */
class PlayServicesCommand(val onSuccess: () -> Unit, val onFailure: () -> Unit) : SplashCommand()

/** Show the force-upgrade screen for [status]. */
class ForceUpgradeCommand(val status: ForceUpgradeStatus) : SplashCommand()

/** Open what [linkedAction] links to, for the notification [notificationId]. */
class LinkedActionCommand(val linkedAction: LinkedAction, val notificationId: String) : SplashCommand()

/** Open the notification [notificationId]. */
class NotificationCommand(val notificationId: String, val clearBackStack: Boolean) : SplashCommand()

/** Continue the signed-in user's onboarding. */
object OnboardingCommand : SplashCommand()

/** Open the main screen. */
object MainCommand : SplashCommand()

/** Leave the app. */
object ExitCommand : SplashCommand()

/** Open the welcome screen. */
class WelcomeCommand(val clearBackStack: Boolean) : SplashCommand()

/**
 * What the splash screen found out before it navigates: whether the user is signed in and has
 * finished the profile, the app's update status, and the linked action and notification the app
 * was opened with.
 */
class ShowDialogCommand(
    val isSignedIn: Boolean,
    val profileFinished: Boolean,
    val updateType: ForceUpgradeStatus,
    val linkedAction: LinkedAction,
    val notificationId: String?,
)
