package com.zenderex.app.presentation.myjobs

import androidx.compose.material3.SnackbarHostState

internal suspend fun showSnackbarAndReportError(
    snackbarHostState: SnackbarHostState,
    message: String,
    viewModel: MyJobsViewModel,
    error: ErrorState
) {
    // showSnackbar suspends until dismissed; if the coroutine is cancelled first, reportError
    // never runs.
    snackbarHostState.showSnackbar(message)
    viewModel.reportError(error.id)
}
