/*
 * Renders the localized new label as plain Text, not a bordered Label, in white in dark theme and
 * ShadowLight otherwise.
 */
package com.zenderex.app.compose.jobcard.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import theme.AppTheme
import com.alsatro.design.compose.ShadowLight
import com.alsatro.design.compose.WhiteColor

import com.lorsalin.jobr.R.string as AppStrings

@Composable
fun NewLabel() {
    val textColor = if (isSystemInDarkTheme()) WhiteColor else ShadowLight

    Text(
        text = stringResource(AppStrings.newLabel),
        color = textColor,
        style = AppTheme.typography.label.regular.copy(
            fontSize = 12.sp,
        )
    )
}
