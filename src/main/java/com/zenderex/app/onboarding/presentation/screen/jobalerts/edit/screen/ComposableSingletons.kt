/*
 * Keeps a single shared composable lambda that renders each incoming SnackbarData with the default
 * Material 3 Snackbar.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.screen

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val `lambda-1`: @Composable (SnackbarData) -> Unit = { snackbarData ->
        Snackbar(snackbarData = snackbarData)
    }
}
