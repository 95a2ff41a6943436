/*
 * Shows a bottom sheet with a title, a description and one full-width dismiss button. The caller
 * controls whether it is shown through showSheet and gets onDismissRequest both from the sheet
 * and, through the content slot, from the button.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alsatro.design.compose.components.PrimaryButton as primaryButton
import com.alsatro.design.compose.components.MonsterBottomSheet as BottomSheet
import com.lorsalin.jobr.R.string as AppStrings

/**
 * The button calls whatever dismiss callback the sheet passes into its content slot, not the outer
 * parameter directly.
 */
private val alertLambda = @Composable { onDismissRequest: () -> Unit -> primaryButton(
                text = stringResource(AppStrings.duplicateAlertDismiss),
                onClick = onDismissRequest,
                modifier = Modifier.fillMaxWidth()
            )
                                          }

@Composable
fun DuplicateAlertBottomSheet(
    showSheet: Boolean,
    onDismissRequest: () -> Unit,
) {
    // Whether the sheet is visible follows showSheet alone, so it closes only when the caller sets
    // showSheet to false.
    BottomSheet(
        title = stringResource(AppStrings.duplicate_alert_sheet_title),
        message =
            stringResource(
                AppStrings.duplicate_alert_sheet_description,
            ),
        show = showSheet,
        content = alertLambda,
        onDismissRequest = onDismissRequest,
    )
}
