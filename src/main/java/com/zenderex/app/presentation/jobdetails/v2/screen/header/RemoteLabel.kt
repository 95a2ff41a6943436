/*
 * Draws a small row with a tinted remote icon followed by the remote-work caption, both in one
 * color picked from the system dark-theme setting. The row merges its children for accessibility
 * and gives the same string as its description, so the row is read as one item.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.OnSurfaceVariant
import com.alsatro.design.compose.SurfaceLight

import icons.DrawableIds
import icons.remote

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun RemoteLabel(modifier: Modifier = Modifier) {
    val text = stringResource(AppStrings.remoteLabel)
    // The icon tint and the text share this color: OnSurfaceVariant in dark theme, SurfaceLight in
    // light theme.
    val color = if (isSystemInDarkTheme()) OnSurfaceVariant else SurfaceLight

    Row(
        modifier
            .semantics(mergeDescendants = true) {
                // Reuses the visible text, so the merged row's description matches what is on
                // screen.
                contentDescription = text
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null contentDescription keeps the decorative icon from adding its own announcement to
        // the merged row.
        Image(
            DrawableIds.remote,
            contentDescription = null,
            colorFilter = ColorFilter.tint(color)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = text,
            color = color,
            style = AppTheme.typography.caption.regular,
        )
    }
}
