/*
 * Builds a Material top app bar whose title slot stacks a title over an optional subtitle, with
 * the caller's actions at the end and the theme background behind it.
 */
package com.alsatro.design.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme

/**
 * A screen's top bar with actions: the [navigationIcon] at its start calls [onNavigateUp], the
 * [title] (with the [subtitle] under it when there is one), and the [actions] at its end.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonsterTopAppBar(
    subtitle: String?,
    @DrawableRes navigationIcon: Int,
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Material bar is named in full because this package declares its own TopAppBar
    // composable, which the short name would reach instead.
    androidx.compose.material3.TopAppBar(
        title = {
            Column {
                Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title.large)
                // With a null subtitle the column holds the title alone, in the large title style.
                if (subtitle != null) {
                    Text(text = subtitle, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body.small)
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigateUp) {
                // The tap is taken by the surrounding IconButton and goes to onNavigateUp; the
                // image is loaded from the drawable resource id.
                Icon(painter = painterResource(navigationIcon), contentDescription = null, tint = AppTheme.colors.iconTint)
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppTheme.colors.background),
    )
}
