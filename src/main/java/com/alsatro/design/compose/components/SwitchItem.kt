/*
 * Wraps the Material 3 switch in the app's theme colours and test semantics, then places it in an
 * outlined card row after caller-supplied content. SwitchItem passes !isLoading as the switch's
 * enabled flag, so the switch is disabled during loading, and an indicator is drawn along the
 * card's bottom edge. All colours are read from AppTheme.colors while composing.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import theme.AppTheme

@Composable
fun MonsterSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    contentDescription: String,
) {
    // The semantics block gives accessibility services the caller's description, while the fixed
    // test tag is shared by every instance, so a test screen with several switches will find
    // multiple nodes under the same tag.
    val modifier =
        Modifier
            .semantics { this.contentDescription = contentDescription }
            .testTag("SwitchTestTag")
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors =
            SwitchDefaults.colors(
                checkedThumbColor = AppTheme.colors.switchColors().checkedThumb(),
                checkedTrackColor = AppTheme.colors.switchColors().checkedTrack(),
                checkedIconColor = AppTheme.colors.switchColors().checkedIcon(),
                uncheckedThumbColor = AppTheme.colors.switchColors().uncheckedThumb(),
                uncheckedTrackColor = AppTheme.colors.switchColors().uncheckedTrack(),
                uncheckedBorderColor = AppTheme.colors.switchColors().uncheckedBorder(),
                uncheckedIconColor = AppTheme.colors.switchColors().uncheckedIcon(),
            ),
    )
}

@Composable
fun SwitchItem(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit,
    isLoading: Boolean = false,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    contentDescription: String,
) {
    OutlinedCard(
        modifier = modifier,
        colors =
            CardDefaults.outlinedCardColors(containerColor = AppTheme.colors.cardColors().container()),
        border = BorderStroke(1.dp, AppTheme.colors.cardColors().border()),
    ) {
        // The Box lets the progress indicator overlay the row, aligned to the bottom, instead of
        // taking extra space below it.
        Box {
            Row(
                Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Content runs in RowScope, so callers can use weight to push the switch to the
                // trailing edge.
                content()
                // The switch is disabled while loading
                MonsterSwitch(checked, { onCheckedChange(it) }, !isLoading, contentDescription)
            }
            if (isLoading) {
                // No progress value is passed, so this indicator is the indeterminate,
                // continuously animating form.
                LinearProgressIndicator(
                    Modifier.fillMaxWidth().align(Alignment.BottomStart),
                    color = AppTheme.colors.progressIndicatorColor(),
                )
            }
        }
    }
}
