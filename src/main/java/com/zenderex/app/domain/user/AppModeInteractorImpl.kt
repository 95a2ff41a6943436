/*
 * Maps the repository's single authenticated flag to an app mode, both for one-off reads and for
 * the observed flow: true is Authenticated, false is Guest.
 */
package com.zenderex.app.domain.user

import appmode.AppModeOption
import com.zenderex.app.data.AppBehaviorRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of [AppModeInteractor].
 *
 * Manages app mode state using app behavior repository.
 */
class AppModeInteractorImpl(
    private val appBehaviorRepository: AppBehaviorRepository,
) : AppModeInteractor {

    override suspend fun getAppMode(): AppModeOption {
        return appBehaviorRepository.isAuthenticatedMode().toAppMode()
    }

    override fun getAppModeFlow(): Flow<AppModeOption> {
        return appBehaviorRepository.observeAppBehavior()
            .map { it.toAppMode() }
    }

    override suspend fun setAppMode(appMode: AppModeOption) {
        // Any mode other than Authenticated, Guest included, is stored as false, so it reads back
        // as Guest.
        when (appMode) {
            is AppModeOption.Authenticated -> appBehaviorRepository.setAuthenticatedMode(true)
            else -> appBehaviorRepository.setAuthenticatedMode(false)
        }
    }

    /**
     * Goes through getAppMode, so this is true exactly when the stored flag is false.
     */
    override suspend fun isGuestMode(): Boolean {
        return getAppMode() == AppModeOption.Guest
    }

    private fun Boolean.toAppMode(): AppModeOption {
        return if (this) AppModeOption.Authenticated else AppModeOption.Guest
    }
}
