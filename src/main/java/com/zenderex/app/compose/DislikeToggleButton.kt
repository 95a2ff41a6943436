/*
 * Renders a stateless dislike toggle: the caller owns checked and receives each press through
 * onCheckedChange, then passes the new value back in. Icon colours come from the system dark theme
 * setting. The painter and content description change together with checked, so the announced
 * label always matches the icon shown.
 */
package com.zenderex.app.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.alsatro.design.compose.OnSurfaceVariant
import com.alsatro.design.compose.SecondaryLight
import com.alsatro.design.compose.TransparentColor
import com.alsatro.design.compose.WarningColor

import com.lorsalin.jobr.R.drawable as AccountSettingsCommand
import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun DislikeToggleButton(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    IconToggleButton(
        checked = checked, onCheckedChange = onCheckedChange,
        colors = IconButtonDefaults.iconToggleButtonColors(
            contentColor = if (isSystemInDarkTheme()) { SecondaryLight() } else {
                OnSurfaceVariant
            },
            checkedContentColor = if (isSystemInDarkTheme()) {
                OnSurfaceVariant
            } else {
                WarningColor()
            }
        )
    ) {
        // Each branch pairs its own drawable with its own string, so changing one state's icon
        // means updating both resources.
        if (checked) {
            Icon(
                painter = painterResource(AccountSettingsCommand.dislikeChecked),
                contentDescription = stringResource(AppStrings.dislikeCheckedLabel)
            )
        } else {
            Icon(
                painter = painterResource(AccountSettingsCommand.dislikeUnchecked),
                contentDescription = stringResource(AppStrings.dislikeUncheckedLabel)
            )
        }
    }
}
