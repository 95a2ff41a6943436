/*
 * Shows the localized expired label with FocusRing text and a HoverLight border.
 */
package com.zenderex.app.compose.jobcard.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.alsatro.design.compose.FocusRing
import com.alsatro.design.compose.HoverLight
import com.alsatro.design.compose.components.labels.Label

import com.lorsalin.jobr.R.string as LabelStrings

@Composable
fun ExpiredLabel() {
    // Unlike the applied and new labels, these colors stay the same in light and dark theme.
    Label(
        text = stringResource(LabelStrings.expired),
        textColor = FocusRing,
        borderColor = HoverLight,
    )
}
