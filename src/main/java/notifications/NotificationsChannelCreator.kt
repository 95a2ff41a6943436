package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.lorsalin.jobr.R

/**
 * Creates the notification channels the app's push notifications are shown in (Android 8+).
 * Creating a channel that exists again changes nothing the user set.
 */
class NotificationsChannelCreator(private val context: Context) {

    fun createChannel(channelId: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val channel = NotificationChannel(
            channelId,
            context.getString(R.string.notifications_general_channel_name),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = context.getString(R.string.notifications_general_channel_description)
        }
        manager.createNotificationChannel(channel)
    }
}
