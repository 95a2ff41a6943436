package notification

import com.zenderex.app.domain.job.model.v2.JobId

/**
 * A push message of the job platform, read from its data payload: new job recommendations or a
 * reminder of a saved job. [category] is the push's kind as the payload names it, [channelId] the
 * notification channel it is shown in and [notificationId] the id the platform gave it ("" when
 * the payload has none).
 */
sealed interface PushNotification {
    val category: String
    val channelId: String
    val notificationId: String
}

/**
 * New jobs recommended to the user, best first.
 */
data class JobRecommendationsRequest(
    override val category: String,
    override val channelId: String,
    override val notificationId: String,
    val recommendations: List<JobRecommendation>,
) : PushNotification

/**
 * One recommended job of a [JobRecommendationsRequest].
 */
data class JobRecommendation(val jobId: JobId)

/**
 * A reminder of the saved job [jobId]: its [title], [company] and [location] as the payload gives
 * them.
 */
data class SavedJobRequest(
    override val category: String,
    override val channelId: String,
    override val notificationId: String,
    val jobId: String,
    val title: String,
    val company: String,
    val location: String,
) : PushNotification
