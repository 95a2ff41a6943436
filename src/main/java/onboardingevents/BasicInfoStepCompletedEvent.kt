package onboardingevents

import events.AnalyticsEvent

/**
 * The user completed the basic info step of profile creation.
 */
class BasicInfoStepCompletedEvent : AnalyticsEvent {

    override fun equals(other: Any?): Boolean = other is BasicInfoStepCompletedEvent

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "BasicInfoStepCompletedEvent"
}
