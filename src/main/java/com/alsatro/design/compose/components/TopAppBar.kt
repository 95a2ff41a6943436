/*
 * Wraps the Material top app bar with this theme's background, title style and icon tint, and
 * takes its navigation image from a NavigationIcon.
 */
package com.alsatro.design.compose.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import icons.NavigationIcon
import theme.AppTheme

/**
 * A screen's top bar: [navigationIcon] at its start, which calls [onNavigateUpClicked], and the
 * [title] when there is one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: String?,
    navigationIcon: NavigationIcon,
    modifier: Modifier = Modifier,
    onNavigateUpClicked: () -> Unit,
) {
    // The full name is required because inside this function the short name TopAppBar would call
    // this same function again.
    androidx.compose.material3.TopAppBar(
        title = {
            if (title != null) {
                // A null title leaves the title slot empty, while the navigation button stays.
                Text(
                    text = title,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title.large,
                )
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigateUpClicked) {
                // The drawable comes from the NavigationIcon, and a tap on the surrounding
                // IconButton goes to onNavigateUpClicked.
                Icon(
                    painter = painterResource(navigationIcon.drawable),
                    contentDescription = null,
                    tint = AppTheme.colors.iconTint,
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.background,
        ),
    )
}
