package com.zenderex.app.analytics

/**
 * Represents the browsing behavior of an event.
 */
internal enum class EventActionType {
    /** A result of an action executed explicitly by the user. */
    Manual,
    /** A result of an action performed without explicit user action. */
    Auto
}
