/*
 * Draws a Material 3 divider in the theme's divider color unless another color is given.
 */
package com.alsatro.design.compose.components

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

@Composable
public fun MonsterDivider(color: Color = AppTheme.colors.divider) {
    Divider(color = color)
}
