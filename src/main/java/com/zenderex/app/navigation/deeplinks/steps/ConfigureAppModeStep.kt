/*
 * Sets the app mode for a deeplink from the user's sign-in state, before the link is followed. The
 * navigation command itself is not read.
 */
package com.zenderex.app.navigation.deeplinks.steps

import appmode.AppModeOption
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor

class ConfigureAppModeStep(
    private val appUserInteractor: AppUserInteractor,
    private val appModeInteractor: AppModeInteractor
) : DeeplinkNavigationStep {

    override suspend fun execute(command: MonsterDeeplinkNavigationCommand) {
        // Determine setup - the user is either Authenticated or a Guest
        if (appUserInteractor.isSignedIn(true)) {
            appModeInteractor.setAppMode(AppModeOption.Authenticated)
        } else {
            // Any other sign-in result falls back to Guest, so a mode is set on every run.
            appModeInteractor.setAppMode(AppModeOption.Guest)
        }
    }
}
