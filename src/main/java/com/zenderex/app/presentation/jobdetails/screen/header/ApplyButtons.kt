package com.zenderex.app.presentation.jobdetails.screen.header

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alsatro.design.compose.components.PrimaryButton
import com.lorsalin.jobr.R

/** Starts the apply in the app; disabled while [isLoading]. */
@Composable
internal fun OnsiteApplyButton(isLoading: Boolean, onClick: () -> Unit) {
    PrimaryButton(stringResource(R.string.job_details_apply), onClick, Modifier.fillMaxWidth(), enabled = !isLoading)
}

/** Starts the apply on the company's site; disabled while [isLoading]. */
@Composable
internal fun OffsiteApplyButton(isLoading: Boolean, onClick: () -> Unit) {
    PrimaryButton(stringResource(R.string.job_details_apply_offsite), onClick, Modifier.fillMaxWidth(), enabled = !isLoading)
}

/** Goes on with an apply in the app that was left unfinished; disabled while [isLoading]. */
@Composable
internal fun ContinueOnsiteApplyButton(isLoading: Boolean, onClick: () -> Unit) {
    PrimaryButton(stringResource(R.string.job_details_continue_apply), onClick, Modifier.fillMaxWidth(), enabled = !isLoading)
}
