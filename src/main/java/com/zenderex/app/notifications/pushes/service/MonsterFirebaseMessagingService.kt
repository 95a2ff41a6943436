/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes, running both through
 * `safeLaunch` on an injected coroutine scope. A push's data map goes to
 * `MonsterNotificationFactory`, and only a non-null result reaches `NotificationSender`. A new
 * token is logged and then registered through the user interactor.
 */
package com.zenderex.app.notifications.pushes.service

import com.alsatro.utils.coroutines.safeLaunch
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenderex.app.domain.user.AppUserInteractor
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import notification.NotificationSender
import org.koin.android.ext.android.inject

class MonsterFirebaseMessagingService : FirebaseMessagingService() {

    private val notificationSender: NotificationSender by inject()
    private val userInteractor: AppUserInteractor by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val notificationFactory: MonsterNotificationFactory by inject()

    /**
     * The work is launched so that the suspend factory call can run, and this method returns
     * before the notification is built.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        coroutineScope.safeLaunch {
            val data = remoteMessage.data
            // A null here means the payload was not recognised, and the push is dropped without
            // showing anything.
            val notification = notificationFactory.createNotification(data) ?: return@safeLaunch
            notificationSender.send(notification)
        }
    }

    override fun onNewToken(token: String) {
        // The superclass handler runs before the registration is launched.
        super.onNewToken(token)
        coroutineScope.safeLaunch { registerToken(token) }
    }

    private suspend fun registerToken(token: String) {
        Logger.log("FCM registration token: $token")
        userInteractor.registerMessagingTokenByOptins(token)
    }
}
