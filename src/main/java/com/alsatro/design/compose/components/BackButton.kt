/*
 * Builds a fixed-height header row from theme colours and type, with the navigate-up button always
 * present and the title text optional.
 */
package com.alsatro.design.compose.components

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lorsalin.jobr.R
import theme.AppTheme

/**
 * A screen's top row: the [icon] button that leaves the screen, then the [title] when there is
 * one.
 */
@Composable
fun BackButton(
    title: String?,
    @DrawableRes icon: Int,
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, and the full width, the 56dp height and the 4dp side
    // padding are chained after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onNavigateUp) {
            // The spoken label comes from one fixed string resource, so whichever drawable is
            // passed as icon is announced the same way.
            Icon(
                painter = painterResource(icon),
                contentDescription = stringResource(R.string.myjobs_navigate_up),
                tint = AppTheme.colors.iconTint,
            )
        }
        // With a null title the row holds only the button. The title has no weight, so it takes
        // the width left after the button, stays on one line and ends in an ellipsis at the row's
        // edge.
        if (title != null) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.large,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
        }
    }
}
