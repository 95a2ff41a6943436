package com.zenderex.app.presentation.recommendedjobsnotification

import java.util.Date

/**
 * How a recommended job of the notification stands for the user: [Applied] to (on [date], when
 * known), [Closed] since it was applied to, or [None] of these.
 */
sealed class RecommendedJobStatus {

    open val isApplied: Boolean = false

    data class Applied(val date: Date?) : RecommendedJobStatus() {
        override val isApplied: Boolean = true
    }

    data class Closed(val date: Date?) : RecommendedJobStatus()

    data object None : RecommendedJobStatus()
}
