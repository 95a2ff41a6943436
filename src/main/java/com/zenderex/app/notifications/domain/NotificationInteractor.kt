package com.zenderex.app.notifications.domain

/**
 * Remembers whether the user has already answered the push permission dialog, so the dialog flow
 * asks only once, and whether notifications are on and their opt-in state was reported.
 */
interface NotificationInteractor {

    /**
     * Records that the push permission dialog was answered.
     */
    suspend fun markPushPermissionDialogShown()

    /**
     * Whether the push permission dialog was answered before.
     */
    suspend fun wasPushPermissionDialogInteraction(): Boolean

    /**
     * Whether the system lets the app show notifications.
     */
    fun isNotificationsEnabled(): Boolean

    /**
     * Whether the notification opt-in state was already reported (reported once per install).
     */
    suspend fun hasInvestigated(): Boolean

    /**
     * Records whether the notification opt-in state was reported.
     */
    suspend fun markInvestigated(investigated: Boolean)
}
