package com.zenderex.app.analytics.events

import events.AnalyticsEvent

/**
 * The user signed out: the handlers drop the user's properties from the analytics services.
 */
class UserPropertiesClearedEvent : AnalyticsEvent {

    override fun equals(other: Any?): Boolean = other is UserPropertiesClearedEvent

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "UserPropertiesClearedEvent"
}
