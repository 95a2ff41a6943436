package pushnotification

import android.content.Context
import com.lorsalin.jobr.R
import com.zenderex.app.domain.job.model.v2.JobId
import notification.JobRecommendation
import notification.JobRecommendationsRequest
import notification.PushNotification
import notification.SavedJobRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a push message's data payload. "category" names the push's kind and "NOTIFICATION_ID" its
 * id; the body is under "JOB_RECOMMENDATIONS" (a JSON array of recommended jobs, each with its
 * "jobId", best first) or "SAVED_JOBS" (a JSON object with the saved job's "jobId", "title",
 * "company" and "location"). Pushes are shown in the app's default notification channel.
 */
class PushNotificationBodyDeserializer(private val context: Context) {

    /**
     * Throws [IllegalArgumentException] for a payload without a category or without a body of a
     * known kind, and the JSON parser's exception for a malformed body.
     */
    fun deserialize(data: Map<String, String>): PushNotification {
        val category = requireNotNull(data[CATEGORY]) { "Push payload without a category" }
        val notificationId = data[NOTIFICATION_ID].orEmpty()
        val channelId = context.getString(R.string.default_notification_channel_id)

        data[JOB_RECOMMENDATIONS]?.let { body ->
            val jobs = JSONArray(body)
            return JobRecommendationsRequest(
                category = category,
                channelId = channelId,
                notificationId = notificationId,
                recommendations = (0 until jobs.length()).map { JobRecommendation(JobId(jobs.getJSONObject(it).getString("jobId"))) },
            )
        }
        data[SAVED_JOBS]?.let { body ->
            val job = JSONObject(body)
            return SavedJobRequest(
                category = category,
                channelId = channelId,
                notificationId = notificationId,
                jobId = job.getString("jobId"),
                title = job.optString("title"),
                company = job.optString("company"),
                location = job.optString("location"),
            )
        }
        throw IllegalArgumentException("Push payload of category $category without a known body")
    }

    private companion object {
        const val CATEGORY = "category"
        const val NOTIFICATION_ID = "NOTIFICATION_ID"
        const val JOB_RECOMMENDATIONS = "JOB_RECOMMENDATIONS"
        const val SAVED_JOBS = "SAVED_JOBS"
    }
}
