/*
 * Draws a card as a Material 3 Surface with 12 dp rounded corners, a 1 dp border, and background
 * and border colors taken from AppTheme's card colors. The caller's content sits in a top-start
 * Column padded by contentPadding, which is 24 dp by default. Both overloads build this same
 * layout. The overload taking onClick also makes the whole Surface clickable, and its enabled flag
 * can switch that off.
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
import androidx.compose.ui.unit.dp

import theme.AppTheme

/**
 * Non-clickable variant: the caller's modifier reaches the Surface unchanged, so the card gets no
 * click handling or ripple.
 */
@Composable
fun MonsterCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    val context = AppTheme

    // Size or padding from the caller's modifier acts on the Surface, outside the border.
    Surface(
        shape = shape,
        color = context.colors().card().background(),
        border = BorderStroke(1.dp, context.colors().card().border()),
        modifier = modifier,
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

@Composable
fun MonsterCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    val context = AppTheme

    val backgroundColor = context.colors().card().background()
    val borderColor = context.colors().card().border()

    // clickable is chained after the caller's modifier, so the click area is whatever the caller's
    // size and padding leave. When enabled is false, clicks are ignored, but the card still draws
    // with the same colors.
    Surface(
        shape = shape,
        color = backgroundColor,
        border = BorderStroke(width = 1.dp, color = borderColor),
        modifier = modifier.clickable(
            enabled = enabled,
            onClick = onClick
        ),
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
