package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.alsatro.design.R
import com.alsatro.design.compose.components.BottomSheet

import resources.AppStrings

/**
 * Visibility comes only from showSheet, which the caller owns. Dismissal is reported through
 * onDismissRequest, where the caller updates that state.
 */
@Composable
fun DuplicateAlertBottomSheet(
    showSheet: Boolean,
    onDismissRequest: () -> Unit,
) {
    BottomSheet(
        title = stringResource(AppStrings.duplicate_alert_sheet_title),
        description =
            stringResource(
                AppStrings.duplicate_alert_sheet_description,
            ),
        showSheet = showSheet,
        leadingIcon = { Icon(painterResource(R.drawable.ds_ic_alert_triangle), contentDescription = null) },
        onDismissRequest = onDismissRequest,
    )
}
