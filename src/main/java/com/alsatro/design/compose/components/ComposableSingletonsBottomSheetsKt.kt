/*
 * Keeps one composable lambda in an object, so it is created once and shared by every use. The
 * lambda draws the sheet icon at 24 dp, described by a string resource and tinted with AppTheme's
 * icon tint.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import theme.AppTheme

import icons.DrawableIds
import icons.PainterResources

import com.lorsalin.jobr.R.string as StringIds

internal object ComposableSingletonsBottomSheetsKt {
    val bottomSheetsLambda: @Composable () -> Unit =
        {
            Icon(
                painter = PainterResources.sheetIcon(DrawableIds),
                contentDescription = stringResource(StringIds.iconDescription),
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors().iconTint(),
            )
        }

}
