/*
 * Frames two caller slots in a bordered surface and sets the content colour and text style that
 * they inherit, rather than styling any text itself.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A framed note above content: its title in the title style, then its message.
 */
@Composable
fun notice(
    message: @Composable () -> Unit,
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.outline, shape)
            .background(AppTheme.colors.surface, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Text in either slot that sets no colour of its own picks up onSurface from this outer
        // provider.
        CompositionLocalProvider(LocalContentColor provides AppTheme.colors.onSurface) {
            // The title slot inherits title.small. The message below gets body.medium from its own
            // provider, 4dp further down; a slot that passes its own style keeps it.
            CompositionLocalProvider(LocalTextStyle provides AppTheme.typography.title.small) {
                title()
            }
            CompositionLocalProvider(LocalTextStyle provides AppTheme.typography.body.medium) {
                message()
            }
        }
    }
}
