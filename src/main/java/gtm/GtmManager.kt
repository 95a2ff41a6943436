package gtm

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenderex.app.analytics.events.optins.NotificationsOptInStateEvent
import com.zenderex.app.domain.job.model.JobServiceSource
import firebase.AnalyticsInstances
import tracking.TrackableJob

/**
 * Sends the events the app's tag manager container reports: they are logged to Firebase
 * Analytics, where the container picks them up.
 */
class GtmManager {

    private val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(AnalyticsInstances.firebase)

    /**
     * An event that carries nothing but its name.
     */
    fun trackEvent(eventName: String) {
        analytics.logEvent(eventName, null)
    }

    /**
     * The user disliked [jobModel], a job served by [source].
     */
    fun trackJobEvent(jobModel: TrackableJob, source: JobServiceSource) {
        analytics.logEvent("job_dislike", jobBundle(jobModel, source))
    }

    /**
     * The user saved [jobModel], a job served by [source].
     */
    fun trackSaveJobEvent(jobModel: TrackableJob, source: JobServiceSource) {
        analytics.logEvent("job_save", jobBundle(jobModel, source))
    }

    fun trackNotificationOptIn(event: NotificationsOptInStateEvent) {
        val bundle = Bundle().apply {
            putString("opted_in", event.isOptedIn.toString())
            putString("notifications_enabled", event.isNotificationsEnabled.toString())
            putString("device_id", event.deviceId.orEmpty())
            putString("user_id", event.userId)
        }
        analytics.logEvent("notifications_opt_in_state", bundle)
    }

    private fun jobBundle(job: TrackableJob, source: JobServiceSource): Bundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_ID, job.jobId)
        putString(FirebaseAnalytics.Param.ITEM_NAME, job.title)
        putString("company_name", job.companyName)
        putString("apply_type", job.applyType.name)
        putString("job_source", source.name)
    }
}
