package com.zenderex.app.presentation.jobdetails.v2.screen.header.label

import androidx.compose.ui.graphics.Color

/**
 * The fill of a job label, and the tints of its text and leading icon.
 */
data class LabelColors(
    val container: Color,
    val content: Color,
    val icon: Color,
)
