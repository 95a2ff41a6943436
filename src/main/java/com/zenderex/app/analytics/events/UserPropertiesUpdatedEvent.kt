package com.zenderex.app.analytics.events

import events.AnalyticsEvent

/**
 * The user's properties changed (signed in, profile loaded or edited): [properties] are the
 * analytics properties of the user by name, [userId] the user's id where the poster knows it.
 */
data class UserPropertiesUpdatedEvent(
    val properties: Map<String, String>,
    val userId: String? = null,
) : AnalyticsEvent
