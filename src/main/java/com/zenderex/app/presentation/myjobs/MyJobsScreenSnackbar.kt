package com.zenderex.app.presentation.myjobs

import androidx.compose.material3.SnackbarHostState

internal suspend fun showSnackbarAndReportError(
    snackbarHostState: SnackbarHostState,
    message: String,
    viewModel: MyJobsViewModel,
    error: ErrorViewState
) {
    // showSnackbar suspends until dismissed; if the coroutine is cancelled first, onErrorShown
    // never runs.
    snackbarHostState.showSnackbar(message)
    viewModel.onErrorShown(error)
}
