package com.zenderex.app.optins.data

/**
 * An opt-in the user has on the profile, by its id (as in the taxonomy's opt-in list).
 */
data class ProfileOptin(
    val optinId: String,
)
