/*
 * Immutable state for an info message: text and icon resource IDs, close-button visibility and
 * action.
 */
package com.zenderex.app.onboarding.presentation.utils

import com.alsatro.design.util.binding.Visibility

data class InfoMessageViewState(
    val infoMessage: Int,
    val iconResource: Int,
    val closeButtonVisibility: Visibility,
    val closeButtonAction: () -> Unit = {}
)
