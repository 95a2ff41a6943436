/*
 * Shows the text uppercased in the theme's small label style, as a pill-shaped tag with a 1dp
 * outline in the given border color.
 */
package com.alsatro.design.compose.components.labels

import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun Label(
    text: String,
    textColor: Color,
    borderColor: Color,
    modifier: Modifier = Modifier
) {
    // The 100dp radius is clamped to half the tag's height, which gives fully round ends. Padding
    // follows the border, so it sits inside the outline.
    Text(
        text = text.uppercase(),
        modifier = modifier
            .border(
                BorderStroke(1.dp, borderColor),
                RoundedCornerShape(100.dp)
            )
            .padding(8.dp, 2.dp),
        color = textColor,
        style = AppTheme.typography().label.small,
    )
}
