/*
 * Draws a one-line row of location, a " • " separator and the posted date, leaving out each part
 * that is empty. The location takes only the width left after the separator and date, and
 * ellipsizes when space runs short.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import theme.AppTheme

@Composable
internal fun CompanyLocationAndDatePostedText(location: String, posted: String? = null, modifier: Modifier = Modifier) {
    val dot = " • "

    val postedText = posted.orEmpty()
    // A null posted is treated as empty, so the dot only appears between two non-empty parts. For
    // example, "Berlin" with null gives just "Berlin".
    val showDot = location.isNotEmpty() && postedText.isNotEmpty()

    Row(
        verticalAlignment = Alignment.Top,
        modifier = modifier.width(IntrinsicSize.Max),
    ) {
        if (location.isNotEmpty()) {
            Text(
                text = location,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        if (showDot) {
            Text(
                text = dot,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.medium,
            )
        }

        if (postedText.isNotEmpty()) {
            Text(
                text = postedText,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.medium,
            )
        }
    }

}
