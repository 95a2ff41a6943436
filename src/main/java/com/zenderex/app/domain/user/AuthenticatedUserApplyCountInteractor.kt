package com.zenderex.app.domain.user

/**
 * Counts the applications a signed-in user sends from this device.
 */
interface AuthenticatedUserApplyCountInteractor {

    /**
     * True right after the first application from this device, while the count is 1.
     */
    suspend fun isAuthenticatedUserDeviceFirstApply(): Boolean

    suspend fun increaseAuthenticatedUserDeviceApplyCount()
}
