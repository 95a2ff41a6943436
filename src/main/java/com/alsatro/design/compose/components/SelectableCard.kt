/*
 * Draws a themed card surface whose border and semantics follow a selected flag, with optional
 * click handling and padded column content.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A clickable card that shows whether it is the selected one of a group: the same shape and
 * colours as [MonsterCard], with a 2dp border in the primary colour while [selected].
 */
@Composable
fun MonsterSelectableCard(
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // The theme colours are read once and reused for the border and the fill.
    val colors = AppTheme.colors()
    // A selected card gets a 2dp primary border; any other card gets the card's own 1dp border
    // colour, so selecting changes both the weight and the colour.
    val border = if (selected) {
        BorderStroke(width = 2.dp, color = colors.primary)
    } else {
        BorderStroke(width = 1.dp, color = colors.card().border())
    }
    // selected is written to semantics so that accessibility services can announce it, and
    // clickable honours enabled. The content is a column placed top-start inside contentPadding,
    // which is 24dp on every side by default.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = colors.card().background(),
        border = border,
        modifier = modifier
            .semantics { this.selected = selected }
            .clickable(enabled = enabled, onClick = onClick),
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(contentPadding),
                content = content
            )
        }
    )
}
