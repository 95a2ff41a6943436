/*
 * Defines the shared chip used by the header labels: a rounded row with an optional leading icon
 * and bold caption text, colored from a LabelColors set. Callers can pass their own colors;
 * otherwise defaultJobLabelColors picks a dark or light palette from the system theme.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header.label

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.DividerLight
import com.alsatro.design.compose.OutlineLight
import com.alsatro.design.compose.TransparentColor
import com.alsatro.design.compose.WarningColor

@Composable
fun JobLabel(
    text: String,
    modifier: Modifier = Modifier,
    colors: LabelColors = defaultJobLabelColors(),
    @DrawableRes leadingIcon: Int? = null,
) {
    // Clipping comes before the background so the fill follows the 4dp rounded corners, and
    // padding comes after it so the 8dp by 4dp inset stays inside the colored area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colors.container)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null icon id skips the Icon entirely, leaving only the text with no 8dp gap.
        if (leadingIcon != null) {
            Icon(
                painter = painterResource(leadingIcon),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp),
                tint = colors.icon,
            )
        }
        Text(
            text = text,
            color = colors.content,
            style = AppTheme.typography.caption.bold,
        )
    }
}

@Composable
fun defaultJobLabelColors(): LabelColors =
    if (isSystemInDarkTheme()) {
        darkJobLabelColors
    } else {
        lightJobLabelColors
    }

/**
 * In dark theme the text and icon are WarningColor on DividerLight, while the light palette swaps
 * in WarningColor as the container with OutlineLight content.
 */
private val darkJobLabelColors = LabelColors(
    container = DividerLight,
    content = WarningColor,
    icon = WarningColor,
)

private val lightJobLabelColors = LabelColors(
    container = WarningColor,
    content = OutlineLight,
    icon = OutlineLight,
)
