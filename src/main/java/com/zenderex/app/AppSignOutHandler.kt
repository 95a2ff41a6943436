/*
 * Signs the user out from the current activity. It revokes the refresh token and ends the session
 * through the environment config. The end-session callback then starts the full account sign-out
 * in the background and, unless navigation is skipped, opens the welcome screen and finishes the
 * activity's affinity. setCurrentActivity must have been given a still-live activity before
 * performSignOut; otherwise the call does nothing.
 */
package com.zenderex.app

import android.app.Activity
import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.data.auth.AppAuthenticationRepository
import com.zenderex.app.di.environment.getEnvironmentConfig
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.util.SignOutHandler as ApplyCommand
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import logging.Logger

class AppSignOutHandler(
    private val appNavigator: AppNavigator,
    private val appUserInteractor: AppUserInteractor,
    private val authenticationRepository: AppAuthenticationRepository,
    private val globalScope: CoroutineScope,
) : ApplyCommand {
    /**
     * Held weakly so that keeping the handler does not stop the activity from being collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    private fun navigateToWelcome() {
        // The reference is read again because the callback may run after the activity is gone. In
        // that case neither the navigation nor the finish happens.
        activityRef?.get()?.let { appNavigator.openWelcome(it) }
        try {
            activityRef?.get()?.finishAffinity()
        } catch (e: Exception) {
            Logger.logError("Could not navigate to welcome", e)
        }
    }

    private fun postSignOutAction(skipNavigation: Boolean) {
        globalScope.safeLaunch { appUserInteractor.performFullUserAccountSignOut() }
        if (skipNavigation.not())
            navigateToWelcome()
    }

    override fun performSignOut(reason: String, skipNavigation: Boolean) {
        // Takes a strong reference before launching, so endSession gets the same activity even if
        // the weak reference clears meanwhile.
        val activity = activityRef?.get() ?: return
        globalScope.safeLaunch {
            authenticationRepository.revokeRefreshToken()
            getEnvironmentConfig().endSession(
                activity = activity,
                authState = authenticationRepository.getAuthState(),
                callback = { postSignOutAction(skipNavigation) }
            )
        }
    }

    fun setCurrentActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }
}
