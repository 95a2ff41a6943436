/*
 * Creates or restores an EditJobAlertViewState through its Saver.
 */
@file:JvmName("EditJobAlertViewStateKt")

package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberEditJobAlertViewState(
    showConfirmDeleteDialog: Boolean = false
): EditJobAlertViewState {
    // The argument is also a key, so changing it from false to true discards saved state and
    // builds a fresh flag.
    return rememberSaveable(showConfirmDeleteDialog, saver = EditJobAlertViewState.Saver) {
        EditJobAlertViewState(
            showConfirmDeleteDialog = showConfirmDeleteDialog
        )
    }
}
