package recommendation

import android.content.Context
import com.lorsalin.jobr.R
import pushnotification.JobSearchRequestBuilder

/**
 * The texts of a job recommendations push notification: a title that greets the user by name and
 * a description naming the top recommended job.
 */
class RecommendationTextCreator(private val context: Context) {

    fun createTitle(username: String): String =
        context.getString(R.string.jobRecommendationsTitle, username)

    fun createDescription(job: JobSearchRequestBuilder): String =
        context.getString(R.string.jobRecommendationsText, job.jobTitle)
}
