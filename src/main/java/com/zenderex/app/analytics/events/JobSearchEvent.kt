package com.zenderex.app.analytics.events

import events.AnalyticsEvent

/**
 * The user started a job search from the search screen.
 */
class JobSearchEvent : AnalyticsEvent {

    override fun equals(other: Any?): Boolean = other is JobSearchEvent

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "JobSearchEvent"

    companion object {
        fun searchEvent(): JobSearchEvent = JobSearchEvent()
    }
}
