package com.zenderex.app.domain.user

import appmode.AppModeOption
import kotlinx.coroutines.flow.Flow

/**
 * Reads and changes the mode the app runs in (signed in or guest).
 */
interface AppModeInteractor {

    suspend fun getAppMode(): AppModeOption

    /**
     * The mode each time the stored flag is written, starting with the current one.
     */
    fun getAppModeFlow(): Flow<AppModeOption>

    suspend fun setAppMode(appMode: AppModeOption)

    suspend fun isGuestMode(): Boolean
}
