package com.zenderex.app.onboarding.presentation.base.visibility

import androidx.databinding.ObservableBoolean

/**
 * A row of the visibility tab: one profile visibility option, with its texts; [onClick] picks it.
 */
class VisibilityItem(
    val id: String,
    val title: String,
    val description: String,
    isSelected: Boolean,
    val onClick: () -> Unit,
) {
    val isSelected = ObservableBoolean(isSelected)
}
