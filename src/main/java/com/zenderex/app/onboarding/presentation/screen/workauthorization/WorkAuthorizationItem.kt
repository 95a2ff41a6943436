package com.zenderex.app.onboarding.presentation.screen.workauthorization

/**
 * A row of the work authorization list: [id] is the country code, [displayName] the country's
 * name; [onDeleteClick] removes it.
 */
data class WorkAuthorizationItem(
    val id: String,
    val displayName: String,
    val onDeleteClick: () -> Unit,
)
