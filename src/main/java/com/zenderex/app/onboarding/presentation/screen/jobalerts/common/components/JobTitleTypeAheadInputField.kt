package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.alsatro.design.compose.AppTheme
import icons.DrawableIds
import icons.fieldIcon

/**
 * Kept at file level, so every use shares one lambda instance.
 */
private val iconLambda = @Composable { Icon(
        DrawableIds.fieldIcon(),
        contentDescription = "",
        tint = AppTheme.colors.iconTint
    ) }
