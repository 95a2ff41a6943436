/*
 * Snackbar renderer that draws each SnackbarData with the default Material 3 Snackbar.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

val renderSnackbar = @Composable { data: SnackbarData ->
    Snackbar(data)
}
