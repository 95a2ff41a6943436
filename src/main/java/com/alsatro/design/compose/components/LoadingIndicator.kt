package com.alsatro.design.compose.components

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * A thin bar that runs for as long as it is shown: the screens lay it along the bottom edge of
 * their top bar while they load.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    LinearProgressIndicator(
        modifier = modifier,
        color = AppTheme.colors.progressIndicatorColor(),
        trackColor = AppTheme.colors.borderSubtle,
    )
}
