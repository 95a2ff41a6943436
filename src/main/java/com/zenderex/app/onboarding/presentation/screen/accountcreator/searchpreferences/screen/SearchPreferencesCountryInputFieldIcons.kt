/*
 * Country icon used as the trailing icon of the country input field, tinted with the theme's icon
 * colour.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.AppTheme
import icons.DrawableIds
import icons.countryPainter

/**
 * The empty content description means screen readers get no text for this icon.
 */
val countryInputIcon = @Composable {
    Icon(
        painter = DrawableIds.countryPainter,
        contentDescription = "",
        tint = AppTheme.colors.iconTint
    )
}
