/*
 * Wraps Firebase Messaging and Installations tasks as suspend calls, awaiting each one and logging
 * any exception instead of throwing it.
 */
package com.zenderex.app.data.messaging

import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import logging.Logger

class FirebaseMessagingSource() {

    suspend fun getMessagingToken(): String? {
        // Returns null when fetching the token fails, so callers must handle a missing token.
        return try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            Logger.logError(e, "Problem with getMessagingToken: ${e.message}")
            null
        }
    }

    suspend fun getFirebaseInstanceId(): String? {
        return try {
            FirebaseInstallations.getInstance().getId().await()
        } catch (e: Exception) {
            Logger.logError(e, "Problem with getFirebaseInstanceId: ${e.message}")
            null
        }
    }

    suspend fun deleteFirebaseInstanceId() {
        // Failures are only logged, so callers cannot tell whether the deletion succeeded.
        try {
            FirebaseInstallations.getInstance().delete().await()
        } catch (e: Exception) {
            Logger.logError(e, "Problem with deleteFirebaseInstanceId: ${e.message}")
        }
    }
}
