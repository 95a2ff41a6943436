/*
 * Builds a 56dp header row by hand instead of using the Material bar. Every part is optional, and
 * the middle column always takes the width left between the start item and the end item, so the
 * title area lines up whichever icons are present.
 */
package com.alsatro.design.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import icons.NavigationIcon
import theme.AppTheme

/**
 * The bar at the top of a screen: an optional navigation icon at the start (its click goes to
 * [onNavigateUp]), the title with an optional subtitle under it, and an optional icon at the end
 * (its click goes to [onTrailingIconClick]). A null title leaves the middle empty.
 */
@Composable
fun TopBar(
    subtitle: String? = null,
    navigationIcon: NavigationIcon? = null,
    title: String?,
    onNavigateUp: () -> Unit = {},
    @DrawableRes trailingIcon: Int? = null,
    trailingIconContentDescription: String? = null,
    onTrailingIconClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // background comes before padding, so the fill also covers the 4dp side padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(AppTheme.colors.background)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (navigationIcon != null) {
            IconButton(onClick = onNavigateUp) {
                Icon(
                    painter = painterResource(navigationIcon.drawable),
                    contentDescription = stringResource(
                        when (navigationIcon) {
                            // Close is announced with the close string, and any other
                            // NavigationIcon value is announced with the back string.
                            NavigationIcon.Close -> R.string.onboarding_navigation_close
                            else -> R.string.onboarding_navigation_back
                        }
                    ),
                    tint = AppTheme.colors.iconTint,
                )
            }
        } else {
            // Without a navigation icon, a 20dp spacer keeps the text off the edge: 4dp of row
            // padding, then 20dp, then the column's own 4dp puts the title 28dp in.
            Spacer(modifier = Modifier.width(20.dp))
        }
        // weight(1f) gives the column every bit of width not used by the start and end items. A
        // long title is therefore ellipsized, and the trailing icon stays pinned at the end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 4.dp),
        ) {
            // The title and subtitle are shown independently, each on one line. A null title with
            // a subtitle gives the subtitle alone, and the row centres it vertically.
            if (title != null) {
                Text(
                    text = title,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title.large,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body.small,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The trailing button appears only when a drawable id is given, and its content
        // description may be null.
        if (trailingIcon != null) {
            IconButton(onClick = onTrailingIconClick) {
                Icon(
                    painter = painterResource(trailingIcon),
                    contentDescription = trailingIconContentDescription,
                    tint = AppTheme.colors.iconTint,
                )
            }
        }
    }
}
