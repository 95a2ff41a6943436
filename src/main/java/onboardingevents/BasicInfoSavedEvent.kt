package onboardingevents

import events.AnalyticsEvent

/**
 * The user saved their basic info (name, location, contact details) while creating a profile.
 */
class BasicInfoSavedEvent : AnalyticsEvent {

    override fun equals(other: Any?): Boolean = other is BasicInfoSavedEvent

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "BasicInfoSavedEvent"
}
