package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.screen

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

/**
 * Snackbar content shown by the new job alert screen's snackbar host.
 */
internal object ComposableSingletonsNewJobAlertScreen {
    /**
     * Kept in a singleton so the same lambda instance is reused on every recomposition.
     */
    val snackbar: @Composable (SnackbarData) -> Unit = { data -> Snackbar(data) }
}
