package notifications

import com.zenderex.app.data.network.next.profileservice.ProfileServiceJobRecommendation

/**
 * One in-app notification of the signed-in user, as the notifications list and the recommended
 * jobs screen show it: new jobs recommended for the user ([Recommendation]) or a reminder about
 * the jobs they saved ([Saved]). [date] is the service's ISO-8601 timestamp.
 */
sealed class JobNotification {
    abstract val id: String
    abstract val date: String
    abstract val isRead: Boolean

    /**
     * Jobs that match one of the user's searches; [recommendations] holds the jobs themselves
     * when the service sent them along.
     */
    data class Recommendation(
        override val id: String,
        override val date: String,
        override val isRead: Boolean,
        val jobsCount: Int,
        val searchTerm: String?,
        val recommendations: List<ProfileServiceJobRecommendation>,
    ) : JobNotification()

    /**
     * A reminder about [jobsCount] saved jobs.
     */
    data class Saved(
        override val id: String,
        override val date: String,
        override val isRead: Boolean,
        val jobsCount: Int,
    ) : JobNotification()
}

/**
 * The recommendation kind of [JobNotification], under the name the recommended jobs screen uses.
 */
typealias RecommendationNotification = JobNotification.Recommendation
