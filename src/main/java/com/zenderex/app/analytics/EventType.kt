package com.zenderex.app.analytics

/**
 * Represents different types of events that can be tracked in the analytics system.
 */
internal enum class EventType {
    /**
     * Indicates that a job view event has occurred.
     */
    JobView,

    /**
     * Indicates that a job click event has occurred.
     */
    JobClick,

    /**
     * Indicates that the job application process has started.
     */
    ApplyStart,

    /**
     * Indicates that the job application process has been completed.
     */
    ApplyComplete,

    /**
     * Indicates that a job impression event has occurred.
     */
    JobImpression
}
