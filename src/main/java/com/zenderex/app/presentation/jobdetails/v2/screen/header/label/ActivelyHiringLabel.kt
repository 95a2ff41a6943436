/*
 * Renders the actively-hiring chip through JobLabel, supplying its string, its icon and a palette
 * chosen by the system dark-theme flag.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header.label

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.alsatro.design.compose.BrandDark
import com.alsatro.design.compose.SecondaryLight

import com.lorsalin.jobr.R.drawable as IconIds

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun ActivelyHiringLabel() {
    JobLabel(
        text = stringResource(AppStrings.activelyHiring),
        colors = activelyHiringLabelColors(),
        leadingIcon = IconIds.activelyHiring,
    )
}

@Composable
private fun activelyHiringLabelColors(): LabelColors {
    // Returns one of two top-level palettes, so recomposition does not build a new LabelColors
    // each time.
    return if (isSystemInDarkTheme()) darkColors else lightColors
}

/**
 * Uses BrandDark for the text and icon over a 10% alpha tint of the same color.
 */
private val lightColors = LabelColors(
    container = BrandDark.copy(alpha = 0.1f),
    content = BrandDark,
    icon = BrandDark,
)

private val darkColors = LabelColors(
    container = BrandDark,
    content = SecondaryLight,
    icon = SecondaryLight,
)
