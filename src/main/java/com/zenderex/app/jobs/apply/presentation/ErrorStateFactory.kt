package com.zenderex.app.jobs.apply.presentation

import androidx.annotation.StringRes
import com.lorsalin.jobr.R

/**
 * A failure of the apply confirmation's similar jobs that the user may retry: the dialog's
 * [title] and [message], [onRetry] for its retry button, [onCancel] when it is left.
 */
class ErrorState(
    @StringRes val title: Int,
    @StringRes val message: Int,
    val onRetry: () -> Unit,
    val onCancel: () -> Unit,
)

/**
 * The retry dialogs of the apply confirmation's similar jobs: loading them, quick applying to one,
 * saving them all.
 */
class ErrorStateFactory {

    fun createLoadError(onRetry: () -> Unit, onCancel: () -> Unit): ErrorState =
        ErrorState(R.string.errorTitle, R.string.errorDescription, onRetry, onCancel)

    fun createQuickApplyError(onRetry: () -> Unit, onCancel: () -> Unit): ErrorState =
        ErrorState(R.string.errorTitle, R.string.applyErrorMessage, onRetry, onCancel)

    fun createSaveError(onRetry: () -> Unit, onCancel: () -> Unit): ErrorState =
        ErrorState(R.string.errorTitle, R.string.genericError, onRetry, onCancel)
}
