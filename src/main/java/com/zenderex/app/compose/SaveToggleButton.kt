/*
 * Renders a stateless save toggle: the caller owns checked and gets each press through
 * onCheckedChange. The checked colour is SaveColor() in both themes, while the unchecked colour
 * depends on the system dark theme. The painter and content description switch together with
 * checked.
 */
package com.zenderex.app.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.alsatro.design.compose.SaveColor
import com.alsatro.design.compose.SecondaryLight
import com.alsatro.design.compose.TransparentColor

import com.lorsalin.jobr.R.drawable as AccountSettingsCommand
import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun SaveToggleButton(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    IconToggleButton(
        checked = checked, onCheckedChange = onCheckedChange,
        colors = IconButtonDefaults.iconToggleButtonColors(
            contentColor = if (isSystemInDarkTheme()) { SecondaryLight() } else {
                LocalContentColor.current
            },
            checkedContentColor = SaveColor()
        )
    ) {
        // Each branch pairs its own drawable and label, so replacing one state's icon also needs
        // its string resource.
        if (checked) {
            Icon(
                painter = painterResource(AccountSettingsCommand.saveChecked),
                contentDescription = stringResource(AppStrings.saveCheckedLabel)
            )
        } else {
            Icon(
                painter = painterResource(AccountSettingsCommand.saveUnchecked),
                contentDescription = stringResource(AppStrings.saveUncheckedLabel)
            )
        }
    }
}
