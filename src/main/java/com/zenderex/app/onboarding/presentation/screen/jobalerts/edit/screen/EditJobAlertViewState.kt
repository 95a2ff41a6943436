/*
 * Holds the edit screen's delete-confirmation dialog flag in Compose state, with a Saver so the
 * flag survives recreation.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

class EditJobAlertViewState(
    private val showConfirmDeleteDialog: Boolean
) {
    /**
     * Seeded from the constructor argument; later writes recompose readers.
     */
    var confirmDeleteDialogState: Boolean by mutableStateOf(showConfirmDeleteDialog)

    companion object {
        // Saves a one-element list, and restore casts index 0 back to Boolean.
        val Saver = listSaver<EditJobAlertViewState, Any>(
            save = { listOf(it.confirmDeleteDialogState) },
            restore = {
                EditJobAlertViewState(
                    showConfirmDeleteDialog = it[0] as Boolean
                )
            }
        )
    }
}
