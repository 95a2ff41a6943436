package com.zenderex.app.domain.job.model

import java.io.Serializable

/**
 * How a job ad is tracked. Only a tracked ad carries the URLs that are requested when it is shown
 * and when it is clicked.
 */
sealed class JobAdAnalytics : Serializable {

    data class TrackedJobAdAnalytics(
        val impressionTrackingUrl: String?,
        val clickTrackingUrl: String?,
    ) : JobAdAnalytics()

    data object UntrackedJobAdAnalytics : JobAdAnalytics()
}
