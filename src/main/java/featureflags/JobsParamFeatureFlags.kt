package featureflags

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zenderex.app.data.config.FirebaseRemoteConfigSource
import com.zenderex.app.domain.job.model.ApplyType
import logging.ErrorReporter

/**
 * The parameters of the job feed's recommendations, from Remote Config ("feedJobsParams", a JSON
 * object with the parameters for signed-in users and for guests).
 */
class JobsParamFeatureFlags(
    private val remoteConfigSource: FirebaseRemoteConfigSource,
) {

    private val gson = Gson()

    /**
     * The parameters as Remote Config holds them now; a value that can't be read gives no
     * parameters for either mode.
     */
    suspend fun current(): FeedJobsParams {
        val json = remoteConfigSource.getFeedJobsParams()
        return try {
            gson.fromJson(json, FeedJobsParams::class.java) ?: FeedJobsParams()
        } catch (e: JsonParseException) {
            ErrorReporter.logError(e, "Invalid feedJobsParams")
            FeedJobsParams()
        }
    }

    data class FeedJobsParams(
        val loggedIn: JobsParams? = null,
        val guest: JobsParams? = null,
    ) {
        /** The parameters for a signed-in user, or for a guest; null when there are none. */
        fun paramsFor(isLoggedIn: Boolean): JobsParams? = if (isLoggedIn) loggedIn else guest
    }

    /**
     * Whether the recommendations are personalised ([isEnabled]) and which apply types they ask
     * for ([jobsParams]).
     */
    data class JobsParams(
        val isEnabled: Boolean? = null,
        val jobsParams: List<ApplyType>? = null,
    )
}
