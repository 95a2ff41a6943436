package com.zenderex.app.apply

/**
 * Where an apply was started, for the apply-start event.
 */
enum class ApplyStartSource {
    /** From a job: its card or its details. */
    Card,

    /** From the user's profile. */
    Profile,
}
