package notification

import android.content.Intent

/**
 * A notification ready to be shown: what it opens when tapped ([intent]), the channel it is shown
 * in and when it came ([spawnDate], seconds since the epoch).
 */
sealed interface NotificationData {
    val intent: Intent
    val channelId: String
    val spawnDate: Int
}

/**
 * A notification with its own [title] and [text].
 */
data class Notification(
    val title: String,
    val text: String,
    override val intent: Intent,
    override val channelId: String,
    override val spawnDate: Int,
) : NotificationData

/**
 * A reminder of the saved job [jobId], shown with the job's [title], [company] and [city];
 * [userName] is the signed-in user's name ("" when unknown).
 */
data class SavedJobNotification(
    val jobId: String,
    val title: String,
    val company: String,
    val city: String,
    override val intent: Intent,
    override val channelId: String,
    override val spawnDate: Int,
    val notificationId: String,
    val userName: String,
) : NotificationData
