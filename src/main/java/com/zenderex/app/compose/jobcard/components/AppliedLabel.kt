/*
 * Shows the localized applied label with colors picked by system theme. In dark theme the text and
 * border both use OverlayLight. In light theme the border is OverlayDark and the text is
 * OverlayMedium.
 */
package com.zenderex.app.compose.jobcard.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.alsatro.design.compose.OverlayDark
import com.alsatro.design.compose.OverlayLight
import com.alsatro.design.compose.OverlayMedium
import com.alsatro.design.compose.components.labels.Label

import com.lorsalin.jobr.R.string as LabelStrings

@Composable
fun AppliedLabel() {
    val backgroundColor = if (isSystemInDarkTheme()) OverlayLight else OverlayDark
    val textColor = if (isSystemInDarkTheme()) OverlayLight else OverlayMedium

    // backgroundColor is passed only as the border color; Label receives no separate fill
    // argument.
    Label(
        text = stringResource(LabelStrings.applied),
        textColor = textColor,
        borderColor = backgroundColor,
    )
}
