/*
 * Location input icon: a 16 dp, theme-tinted icon whose empty content description gives screen
 * readers no text for it.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme
import icons.DrawableIds
import icons.iconPainter

/**
 * Uses the same painter, size and tint as jobTitleInputIcon.
 */
val locationInputIcon = @Composable {
    Icon(
        painter = DrawableIds.iconPainter,
        contentDescription = "",
        modifier = Modifier.size(16.dp),
        tint = AppTheme.colors.iconTint
    )
}
