/*
 * Renders the job-title field of the search-preferences screen in one of two modes chosen by
 * isTypeAheadSupported: a tap target that hands selection to onPickJobTitle, or an in-place
 * editable field that reports each change through onValueChanged. Text is owned by the caller and
 * must be fed back, since neither branch stores it.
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
import com.alsatro.design.compose.components.NonTypeAheadInputField
import com.alsatro.design.compose.components.TypeAheadInputField

import icons.AppIcons
import icons.searchIcon

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun SearchPreferencesJobTitleTypeAheadInputField(
    isTypeAheadSupported: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit = {},
    onPickJobTitle: () -> Unit = {},
    onDeleteLocation: () -> Unit = {},
    enabled: Boolean = true
) {
    // Each branch wires only its own callbacks: onValueChanged goes unused here, and
    // onPickJobTitle and onDeleteLocation go unused in the else branch.
    if (isTypeAheadSupported) {
        TypeAheadInputField(
            modifier = modifier,
            text = text,
            label = stringResource(AppStrings.label_search_preferences_job_title),
            onClick = onPickJobTitle,
            enabled = enabled,
            trailingIcon = {
                if (text.isEmpty()) {
                    // With no text yet, the icon is a theme-tinted search glyph with no click
                    // handler.
                    Icon(
                        AppIcons.searchIcon(),
                        contentDescription = "",
                        tint = AppTheme.colors.iconTint
                    )
                } else {
                    // Once text is non-empty, a close button calls onDeleteLocation; it shares
                    // enabled so a disabled field cannot be cleared, and is shifted 12.dp toward
                    // the end side.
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
    } else {
        NonTypeAheadInputField(
            modifier = modifier,
            text = text,
            label = stringResource(AppStrings.label_search_preferences_job_title),
            onValueChanged = onValueChanged,
            enabled = enabled,
        )
    }
}
