package com.zenderex.app.notifications.domain

/**
 * Remembers whether the user has already answered the push permission dialog, so the dialog flow
 * asks only once.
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
}
