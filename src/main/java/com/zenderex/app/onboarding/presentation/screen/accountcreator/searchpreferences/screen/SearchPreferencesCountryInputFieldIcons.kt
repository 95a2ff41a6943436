package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.alsatro.design.compose.AppTheme
import j0.DrawableIds
import j0.countryPainter

/**
 * End icon for the country field, tinted from the current theme.
 */
val countryInputIcon = @Composable {
    Icon(
        painter = DrawableIds.countryPainter,
        contentDescription = "",
        tint = AppTheme.colors.iconTint
    )
}
