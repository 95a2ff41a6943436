package notification

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lorsalin.jobr.R
import notifications.NotificationsChannelCreator

/**
 * Shows [NotificationData] as system notifications. A notification with a platform id replaces the
 * one shown before under the same id; one without an id is keyed by when it came.
 */
class NotificationSender(
    private val context: Context,
    private val channelsCreator: NotificationsChannelCreator,
) {

    fun send(notification: NotificationData) {
        val (title, text, key) = when (notification) {
            is Notification -> Triple(notification.title, notification.text, notification.spawnDate.toString())
            is SavedJobNotification -> Triple(
                notification.title,
                listOf(notification.company, notification.city).filter { it.isNotBlank() }.joinToString(", "),
                notification.notificationId.ifEmpty { notification.spawnDate.toString() },
            )
        }
        val id = key.hashCode()
        channelsCreator.createChannel(notification.channelId)

        val contentIntent = PendingIntent.getActivity(
            context,
            id,
            notification.intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val systemNotification = NotificationCompat.Builder(context, notification.channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setWhen(notification.spawnDate * 1000L)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()

        val manager = NotificationManagerCompat.from(context)
        // Without the notification permission (Android 13+) nothing is shown.
        if (manager.areNotificationsEnabled()) {
            manager.notify(id, systemNotification)
        }
    }
}
