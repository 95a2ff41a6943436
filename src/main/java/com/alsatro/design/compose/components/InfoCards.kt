package com.alsatro.design.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme
import cards.InfoCardColors

/**
 * Defaults are read from AppTheme, so this can only be called inside a composition. Each argument
 * replaces one slot and leaves the rest on theme values.
 */
@Composable
public fun infoCardColors(
    background: Color = AppTheme.colors.neutral.surface,
    border: Color = AppTheme.colors.neutral.outline,
    titleColor: Color = AppTheme.colors.neutral.onSurface,
    messageColor: Color = AppTheme.colors.neutral.onSurfaceVariant,
): InfoCardColors =
    InfoCardColors(
        background = background,
        border = border,
        titleColor = titleColor,
        messageColor = messageColor,
    )

/**
 * Simple card component for showing information. It has title, message and CTA areas.
 *
 * @param title to display on the card.
 * @param message body text to display on the card. No text will be displayed if null.
 * @param colors of card border and background.
 * @param leadingIconContent will be rendered before title on the top of card.
 * @param ctaContent will be rendered at the bottom of card.
 */
@Composable
public fun InfoCard(
    title: String,
    message: String? = null,
    colors: InfoCardColors = infoCardColors(),
    leadingIconContent: (@Composable () -> Unit)? = null,
    ctaContent: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // Padding comes after border and background in the chain, so the 16dp inset sits inside the
    // outline and the filled area.
    Row(
        modifier =
            modifier
                .border(1.dp, colors.border, RoundedCornerShape(8.dp))
                .background(colors.background)
                .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The 16dp gap is added only with an icon, so without one the title starts at the inner
        // edge.
        if (leadingIconContent != null) {
            leadingIconContent()
            Spacer(Modifier.width(16.dp))
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(title, Modifier, style = AppTheme.typography.title.medium, color = colors.titleColor)
            // A null message adds neither text nor its 4dp gap. A CTA then sits 12dp below the
            // title.
            message?.let {
                Spacer(Modifier.height(4.dp))
                Text(it, Modifier, style = AppTheme.typography.body.medium, color = colors.messageColor)
            }
            ctaContent?.let {
                Spacer(Modifier.height(12.dp))
                ctaContent()
            }
        }
    }
}
