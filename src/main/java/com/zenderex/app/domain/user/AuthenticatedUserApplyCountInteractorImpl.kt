/*
 * Counts how many times an authenticated user's device has applied, keeping a single count that is
 * read and written through the behaviour repository.
 */
package com.zenderex.app.domain.user

import com.zenderex.app.data.AppBehaviorRepository

class AuthenticatedUserApplyCountInteractorImpl(
    private val appBehaviorRepository: AppBehaviorRepository
) : AuthenticatedUserApplyCountInteractor {
    override suspend fun isAuthenticatedUserDeviceFirstApply(): Boolean {
        // True only when the stored count is exactly 1. A null count compares unequal, so it gives
        // false.
        return appBehaviorRepository.getDeviceApplyCount() == 1
    }

    override suspend fun increaseAuthenticatedUserDeviceApplyCount() {
        // A missing count is treated as 0, so the first call stores 1.
        val currentApplyCount = appBehaviorRepository.getDeviceApplyCount() ?: 0
        appBehaviorRepository.setDeviceApplyCount(currentApplyCount + 1)
    }
}
