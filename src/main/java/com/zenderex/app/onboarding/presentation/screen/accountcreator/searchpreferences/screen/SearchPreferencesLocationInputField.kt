/*
 * Renders the location field of the search-preferences screen as a tap target: a tap calls
 * onSelectLocation, the shown text comes only from the caller, and the trailing icon switches
 * between search and clear depending on whether that text is empty.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import theme.AppTheme
import com.alsatro.design.compose.components.TypeAheadInputField

import icons.AppIcons
import icons.searchIcon

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun SearchPreferencesLocationInputField(
    text: String,
    modifier: Modifier = Modifier,
    onSelectLocation: () -> Unit = {},
    onDeleteLocation: () -> Unit = {},
    enabled: Boolean = true
) {
    TypeAheadInputField(
        modifier = modifier,
        text = text,
        label = stringResource(AppStrings.label_search_preferences_location),
        onClick = onSelectLocation,
        enabled = enabled,
        trailingIcon = {
            if (text.isEmpty()) {
                // Empty text shows a search glyph tinted from the theme, with no click handler, so
                // tapping it falls through to the field's own onClick.
                Icon(
                    AppIcons.searchIcon(),
                    contentDescription = "",
                    tint = AppTheme.colors.iconTint
                )
            } else {
                // Non-empty text shows a close button wired to onDeleteLocation, disabled together
                // with the field and shifted 12.dp toward the end side.
                IconButton(
                    onClick = onDeleteLocation,
                    modifier = Modifier.offset(x = 12.dp),
                    enabled = enabled
                ) {
                    Icon(
                        Icons.Filled.Close,
                        contentDescription = "",
                    )
                }
            }
        }
    )
}
