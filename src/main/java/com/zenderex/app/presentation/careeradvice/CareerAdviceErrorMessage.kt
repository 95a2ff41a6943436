/*
 * Stacks a title in the heading style over a description in secondary body text, 8dp apart and
 * centred. The caller's modifier decides size and padding.
 */
package com.zenderex.app.presentation.careeradvice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A failure told in a title and a line under it, centred.
 */
@Composable
internal fun ErrorMessage(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // textAlign centres each wrapped line. The column's alignment alone would only centre the
        // text block.
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.heading.medium,
            textAlign = TextAlign.Center,
        )
        Text(
            text = description,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body.medium,
            textAlign = TextAlign.Center,
        )
    }
}
