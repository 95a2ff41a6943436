package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * The notifications the app has posted: they are removed when the user signs out or deletes the
 * account, so none of them outlives the session they belong to.
 */
class InAppNotificationManager(private val context: Context) {

    fun clearAll() {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
