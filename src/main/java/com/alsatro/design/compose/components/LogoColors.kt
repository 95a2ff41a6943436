package com.alsatro.design.compose.components

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colours of a letter logo: the letter, and the square's fill behind it.
 */
@Immutable
data class LogoColors(
    val text: Color,
    val background: Color,
)
