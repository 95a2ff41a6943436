/*
 * Turns a debug broadcast's intent extras into a string payload, has the injected factory build a
 * notification from it, and sends the result through the injected sender. The factory, sender and
 * coroutine scope are resolved lazily through Koin on first access. Inside the block passed to
 * safeLaunch the steps run in a fixed order: read the extras, build the payload, create the
 * notification, send it.
 */
package com.zenderex.app.notifications.broadcast

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.notifications.pushes.service.MonsterNotificationFactory

import logging.Logger

import notification.NotificationSender as NotificationHandler

import kotlinx.coroutines.CoroutineScope

class DebugPushNotificationBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    private val notificationFactory: MonsterNotificationFactory by inject()
    private val notificationHandler: NotificationHandler by inject()
    private val scope: CoroutineScope by inject()

    // Bundle keys are copied into the payload under the keys the notification factory expects
    private fun Bundle.buildPayload(): Map<String, String> {
        val category = getString("category")
        // A missing category throws IllegalArgumentException, so the block stops before the
        // factory is called.
        requireNotNull(category) {
            "Category must not be null"
        }

        // Only extras that are present are added; extras holding just category and deep_link give
        // a two-entry map with keys category and deep-link.
        return buildMap {
            put("category", category)
            getString("notification_id")?.also {
                put("NOTIFICATION_ID", it)
            }
            getString("saved_jobs")?.also {
                put("SAVED_JOBS", it)
            }
            getString("job_recommendations")?.also {
                put("JOB_RECOMMENDATIONS", it)
            }
            getString("deep_link")?.also {
                put("deep-link", it)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The extras are read inside this block rather than before launching it.
        scope.safeLaunch {
            Logger.log("Received broadcast! test: ${intent.extras?.getString("test")}")

            val bundle = requireNotNull(intent.extras) { "Intent extras must not be null" }
            val payload = bundle.buildPayload()

            // When the factory returns null, the block ends here and nothing is sent.
            val notification = notificationFactory.createNotification(payload) ?: return@safeLaunch
            notificationHandler.send(notification)
        }
    }
}
