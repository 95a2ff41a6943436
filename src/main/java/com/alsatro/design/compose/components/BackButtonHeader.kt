/*
 * Draws a header row whose icon image and spoken label both come from the caller, with the title
 * always shown.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import icons.NavigationIcon
import theme.AppTheme

/**
 * A screen's header: the navigation icon, which calls [onBack], then the screen's title.
 */
@Composable
fun BackButtonHeader(
    title: String,
    icon: NavigationIcon,
    iconContentDescription: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row is 64dp tall with 4dp side padding, and its items are packed from the start and
    // centred vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            // The painter is loaded from the drawable that the NavigationIcon carries. The
            // caller's iconContentDescription is what accessibility services read for the button.
            Icon(
                painter = painterResource(icon.drawable),
                contentDescription = iconContentDescription,
                tint = AppTheme.colors.iconTint,
            )
        }
        // No line limit is set, so a long title wraps instead of being cut.
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title.medium,
        )
    }
}
