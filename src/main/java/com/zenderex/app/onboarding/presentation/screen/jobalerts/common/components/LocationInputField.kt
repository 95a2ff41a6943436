/*
 * Shows a location field that responds to taps instead of typing, with a trailing icon that
 * depends on whether a location is set. Tapping the field calls onSelectLocation. An empty text
 * shows a decorative icon, and any other text shows a delete button that calls onDeleteLocation.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.TypeAheadInputField

import icons.AppIcons
import icons.delete
import icons.trailing

import com.lorsalin.jobr.R.string as AppStrings

@Composable
public fun LocationInputField(
    text: String,
    modifier: Modifier = Modifier,
    onSelectLocation: () -> Unit = { },
    onDeleteLocation: () -> Unit = { },
    enabled: Boolean = true,
) {
    val location = stringResource(AppStrings.location)
    val deleteLabel = stringResource(AppStrings.deleteLabel)
    val addLocation = stringResource(AppStrings.locationPlaceholder)
    TypeAheadInputField(
        modifier = modifier.semantics {
            // Screen readers announce the field as a button, which matches how it behaves when
            // tapped.
            role = Role.Button
        },
        text = text,
        label = "$location",
        onClick = onSelectLocation,
        enabled = enabled,
        trailingIcon = {
            if (text.isEmpty()) {
                // The empty content description makes screen readers skip this purely decorative
                // icon.
                Icon(
                    AppIcons.trailing,
                    contentDescription = "",
                    tint = AppTheme.colors.mContainer(),
                )
            } else {
                // This button copies the field's enabled flag, so delete cannot fire while the
                // field is disabled.
                IconButton(
                    modifier = Modifier.offset(x = 12.dp),
                    onClick = onDeleteLocation,
                    enabled = enabled,
                ) {
                    // The delete label and the location label are joined with a space to form the
                    // spoken description.
                    Icon(
                        AppIcons.delete,
                        modifier = Modifier.size(16.dp),
                        contentDescription = "$deleteLabel $location",
                        tint = AppTheme.colors.mContainer(),
                    )
                }
            }
        },
    )
}
