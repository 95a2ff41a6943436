/*
 * Implements NotificationInteractor by passing stored flags to and from AppBehaviorRepository and
 * by reading the system notification setting through NotificationManagerCompat.
 */
package com.zenderex.app.notifications.domain

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.zenderex.app.data.AppBehaviorRepository

class NotificationInteractorImpl(
    private val appBehaviorRepository: AppBehaviorRepository,
    private val context: Context
) : NotificationInteractor {
    override suspend fun markPushPermissionDialogShown() {
        appBehaviorRepository.setOnboardingCompleted(true)
    }

    /**
     * A null from the repository is reported as false.
     */
    override suspend fun wasPushPermissionDialogInteraction(): Boolean =
            appBehaviorRepository.getRateAppShow() ?: false

    /**
     * The setting is read from the system on every call and never cached.
     */
    override fun isNotificationsEnabled(): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()

    override suspend fun hasInvestigated(): Boolean =
            appBehaviorRepository.isNotificationOptInInvestigated()

    /**
     * The given value is stored as is, so passing false clears the flag.
     */
    override suspend fun markInvestigated(investigated: Boolean) {
        appBehaviorRepository.setNotificationOptInInvestigated(investigated)
    }
}
