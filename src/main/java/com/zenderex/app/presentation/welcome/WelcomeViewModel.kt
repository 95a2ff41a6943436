/*
 * Stores the welcome screen's app-mode changes and posts the navigation commands the activity
 * consumes. Opening the screen sets guest mode. Login and register only post a command, and a
 * later successful authentication sets authenticated mode.
 */
package com.zenderex.app.presentation.welcome

import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.user.AppModeInteractor

import base.BaseViewModel

import appmode.AppModeOption

import kotlinx.coroutines.CoroutineDispatcher as I_2
import kotlinx.coroutines.launch

import livedata.SingleLiveEvent

class WelcomeViewModel(
    private val appModeInteractor: AppModeInteractor,
    baseCoroutineDispatcher: I_2
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        val screenName = AppScreenName.WELCOME
    }

    val commands = SingleLiveEvent<Command>()

    fun onAuthenticated() {
        launch { appModeInteractor.setAppMode(AppModeOption.Authenticated) }
    }

    fun onCreate() {
        launch { appModeInteractor.setAppMode(AppModeOption.Guest) }
    }

    fun onGuestClicked() {
        launch {
            // Guest mode is stored before the guest command is posted, so navigation follows the
            // mode change.
            appModeInteractor.setAppMode(AppModeOption.Guest)
            commands.postValue(GuestCommand)
        }
    }

    fun onLoginClicked() {
        commands.postValue(LoginCommand)
    }

    fun onRegisterClicked() {
        commands.postValue(RegisterCommand)
    }
}
