package com.zenderex.app.notifications.domain

import com.zenderex.app.data.AppBehaviorRepository

class NotificationInteractorImpl(
    private val appBehaviorRepository: AppBehaviorRepository
) : NotificationInteractor {
    override suspend fun markPushPermissionDialogShown() {
        appBehaviorRepository.setOnboardingCompleted(true)
    }

    /**
     * A null from the repository is reported as false rather than passed on.
     */
    override suspend fun wasPushPermissionDialogInteraction(): Boolean =
            appBehaviorRepository.getRateAppShow() ?: false
}
