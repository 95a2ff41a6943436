/*
 * Provides two clickable row building blocks. Chip only lays out caller slots inside fixed
 * padding. ChipItem draws its own bordered, rounded surface with an optional icon, and its text
 * colour follows enabled.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A clickable row: [icon] at the start, then [content]. The whole row, padding included, is the
 * click target; while [enabled] is false it ignores clicks.
 */
@Composable
fun Chip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit = {},
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // clickable comes before padding, so the 24dp by 16dp padding is part of the touch and ripple
    // area.
    Row(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        // The icon slot defaults to an empty lambda, which leaves the content alone at the start.
        content()
    }
}

/**
 * A suggestion the user can pick: a bordered, rounded item with [icon] before [text]. While
 * [enabled] is false it ignores clicks and its text fades.
 */
@Composable
fun ChipItem(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
) {
    // One shape is shared, so the clip, the border and the background all follow the same 8dp
    // corners.
    val shape = RoundedCornerShape(8.dp)
    // clip comes first, so the background and the ripple from clickable stay inside the rounded
    // outline. The padding comes last, so it lies inside the tap area.
    Row(
        modifier = modifier
            .clip(shape)
            .border(1.dp, AppTheme.colors.outline, shape)
            .background(AppTheme.colors.surface)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon the 12dp gap is skipped as well, so the text starts right at the 16dp
        // padding.
        if (icon != null) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colors.iconTint,
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        // Only the text colour reflects enabled: it uses textSecondary when disabled, and the
        // border and fill stay unchanged.
        Text(
            text = text,
            color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
            style = AppTheme.typography.body.medium,
        )
    }
}
