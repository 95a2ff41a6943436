package com.zenderex.app.apply.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import color.dayNightColor
import com.alsatro.design.compose.components.TextButton
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.ApplySideEffect
import com.zenderex.app.apply.compose.dialog.completeprofile.CompleteYourProfileDialog
import com.zenderex.app.apply.compose.dialog.firstapply.ProfileFirstApplyDialog
import com.zenderex.app.apply.compose.dialog.pickmethod.PickMethodDialog
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.jobs.apply.presentation.ApplyCompletion
import confirmation.ConfirmationApplyDialog
import corrupteddocument.CorruptedDocumentApplyDialog
import document.DocumentApplyDialog
import navigation.ApplyNavigation
import phonenumber.PhoneNumberApplyDialog
import resources.R
import singlemethod.SingleMethodApplyDialog
import theme.AppTheme
import theme.SurfaceDark
import theme.SurfaceLight

@Composable
fun ApplyFlow(applyFlowState: ApplyFlowState) {
    val stepResult = applyFlowState.stepResult
    val showDialog = applyFlowState.showDialog
    // Shared by every step dialog below; each one opens the same confirm-cancel dialog through it.
    val confirmCancelState = rememberConfirmCancelState(onDismiss = applyFlowState.onCancel)
    when (val step = stepResult) {
        is ApplyResult.Step.ApplyStepResult.DocumentApplyStep -> {
            DocumentApplyDialog(
                step.appliedJobData,
                step.message,
                { onDismissRequested(applyFlowState) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.PhoneNumberApplyStep -> {
            // Cancelling here calls onCancel directly, without going through the confirm-cancel
            // dialog.
            PhoneNumberApplyDialog(
                step.appliedJobData,
                { emitRefreshEvent(applyFlowState) },
                applyFlowState.onCancel,
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.CorruptedDocumentApplyStep -> {
            // Dismiss goes out as an apply side effect, while the plain document step dismisses
            // through navigation.
            CorruptedDocumentApplyDialog(
                step.appliedJobData,
                step.message,
                { sendDismissAction(applyFlowState) },
                { sendRetryEvent(applyFlowState) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.ProfileFirstApplyStep -> {
            ProfileFirstApplyDialog(
                step.appliedJobData,
                step.title,
                step.subtitle,
                { sendSecondaryDismiss(applyFlowState) },
                { emitDetailEvent(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.WithProfileApplyStep -> {
            CompleteYourProfileDialog(
                step.appliedJobData,
                step.title,
                step.subtitle,
                { emitSubmitEvent(applyFlowState, step) },
                { emitCancelEvent(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.RedirectApplyStep -> {
            // This call runs in the composition body rather than in an effect, so it fires on
            // every recomposition of ApplyFlow while this step is current, not just once.
            applyFlowState.onNavigate(
                ApplyNavigation.Redirect(step.jobId, step.applyUrl, null)
            )
        }

        ApplyResult.Step.ApplyStepResult.FinishedApplyStep -> {
            // Same as the redirect branch: navigation runs during composition and repeats with
            // each recomposition.
            applyFlowState.onNavigate(ApplyNavigation.Finish)
        }

        is ApplyResult.Step.ApplyStepResult.PickMethodApplyStep -> {
            // The chosen method is sent as a side effect, while confirm and cancel go out as
            // navigation carrying the job id.
            PickMethodDialog(
                step.appliedJobData,
                step.showProfileOption,
                step.showDocumentOption,
                { applyMethod -> sendApplyMethod(applyFlowState, applyMethod) },
                { emitMethodSelected(applyFlowState, step) },
                { emitMethodCancelled(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.ConfirmationApplyStep -> {
            ConfirmationApplyDialog(
                step.appliedJobData,
                step.message,
                { sendToggleTrue(applyFlowState, step) },
                { sendToggleFalse(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.SingleMethodApplyStep -> {
            SingleMethodApplyDialog(
                step.appliedJobData,
                { emitSelectionEvent(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.ClosedApplyStep -> {
            // Runs during composition, like the redirect and finished branches.
            applyFlowState.onNavigate(ApplyNavigation.Close)
        }

        // No step yet: no step dialog is shown, but the dialogs and effects below still run.
        null -> Unit
    }

    // Shown alongside whichever step dialog is current, not instead of it.
    if (showDialog) {
        ShowDialogCommand()
    }

    // Keyed on the state object, so lastEvent is read once per ApplyFlowState instance. A new
    // lastEvent on the same instance does not relaunch this effect.
    LaunchedEffect(applyFlowState) {
        // The pair's first element becomes jobListId and the second becomes detailId.
        applyFlowState.lastEvent?.let {
            applyFlowState.onNavigate(
                ApplyNavigation.Completed(
                    ApplyCompletion(
                        jobListId = it.first,
                        detailId = it.second
                    )
                )
            )
        }
    }
    // Keyed like the effect above, so an error is acted on only when a new ApplyFlowState instance
    // arrives.
    LaunchedEffect(applyFlowState) {
        applyFlowState.error?.let {
            applyFlowState.onNavigate(
                ApplyNavigation.Error(
                    message =
                        it.message
                )
            )
        }
    }
    ConfirmCancelApplyDialog(confirmCancelState)
}

private fun onDismissRequested(applyFlowState: ApplyFlowState) {
    applyFlowState.onNavigate(ApplyNavigation.Dismiss)
}

/**
 * The cast throws ClassCastException for any other step type. Callers pass the step from the
 * matching branch only, and the same holds for the other casting helpers.
 */
private fun emitSelectionEvent(
    applyFlowState: ApplyFlowState,
    step: ApplyResult.Step.ApplyStepResult
) {
    applyFlowState.onNavigate(
        ApplyNavigation.MethodSelected(
            (step as ApplyResult.Step.ApplyStepResult.SingleMethodApplyStep).jobId
        )
    )
}

private fun sendRetryEvent(applyFlowState: ApplyFlowState) {
    applyFlowState.onNavigate(ApplyNavigation.Retry)
}

/**
 * Sends the same Dismiss side effect as sendSecondaryDismiss. The two stay separate so the
 * corrupted-document and profile-first paths can diverge.
 */
private fun sendDismissAction(applyFlowState: ApplyFlowState) {
    applyFlowState.onApplyEvent(ApplySideEffect.Dismiss)
}

private fun sendSecondaryDismiss(applyFlowState: ApplyFlowState) {
    applyFlowState.onApplyEvent(ApplySideEffect.Dismiss)
}

private fun emitDetailEvent(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onNavigate(
        ApplyNavigation.Detail(
            (step as ApplyResult.Step.ApplyStepResult.ProfileFirstApplyStep).jobId
        )
    )
}

private fun emitRefreshEvent(applyFlowState: ApplyFlowState) {
    applyFlowState.onNavigate(ApplyNavigation.Refresh)
}

private fun emitSubmitEvent(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    // The submit event carries both the job id and the profile id of the profile step.
    val submit = step as ApplyResult.Step.ApplyStepResult.WithProfileApplyStep
    applyFlowState.onNavigate(
        ApplyNavigation.Submit(
            submit.jobId,
            submit.profileId
        )
    )
}

private fun emitCancelEvent(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onNavigate(
        ApplyNavigation.Cancel(
            (step as ApplyResult.Step.ApplyStepResult.WithProfileApplyStep).jobId
        )
    )
}

private fun sendApplyMethod(applyFlowState: ApplyFlowState, applyMethod: ApplyMethod) {
    applyFlowState.onApplyEvent(
        ApplySideEffect.MethodSelected(applyMethod)
    )
}

private fun emitMethodSelected(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onNavigate(
        ApplyNavigation.MethodSelected(
            (step as ApplyResult.Step.ApplyStepResult.PickMethodApplyStep).jobId
        )
    )
}

private fun emitMethodCancelled(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onNavigate(
        ApplyNavigation.MethodCancelled(
            (step as ApplyResult.Step.ApplyStepResult.PickMethodApplyStep).jobId
        )
    )
}

/**
 * Reports the confirmation choice as true; sendToggleFalse reports false for the same job.
 */
private fun sendToggleTrue(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onApplyEvent(
        ApplySideEffect.Toggle(
            (step as ApplyResult.Step.ApplyStepResult.ConfirmationApplyStep).jobId,
            true
        )
    )
}

private fun sendToggleFalse(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onApplyEvent(
        ApplySideEffect.Toggle(
            (step as ApplyResult.Step.ApplyStepResult.ConfirmationApplyStep).jobId,
            false
        )
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConfirmCancelApplyDialog(state: ConfirmCancelState) {
    // Nothing is composed while hidden, so the dialog's text and buttons exist only while it is
    // visible.
    if (state.isConfirmCancelDialogVisible) {
        val backgroundColor = dayNightColor(SurfaceLight, SurfaceDark)
        // Modifier order matters here. The clip comes before the background so the color follows
        // the 8 dp rounded corners, and the padding comes last so it sits inside the colored area.
        AlertDialog(
            onDismissRequest = { state.hideConfirmCancelDialog() },
            modifier = Modifier
                .width(280.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .padding(8.dp),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.apply_cancel_title),
                    modifier = Modifier.padding(16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title.medium
                )
                Text(
                    text = stringResource(id = R.string.apply_cancel_message),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body.medium
                )
                Spacer(Modifier.height(16.dp))
                // Aligns the button row to the end edge, with "No" before "Yes".
                Row(
                    modifier = Modifier.align(alignment = Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only hides the dialog; the apply flow continues and onDismiss is not called.
                    TextButton(
                        stringResource(id = R.string.apply_cancel_no),
                        onClick = state::hideConfirmCancelDialog
                    )
                    // Confirms leaving the apply flow, then closes this dialog
                    TextButton(
                        stringResource(id = R.string.apply_cancel_yes),
                        onClick = {
                            state.onDismiss()
                            state.hideConfirmCancelDialog()
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun rememberConfirmCancelState(
    onDismiss: () -> Unit
): ConfirmCancelState = remember(onDismiss) {
    ConfirmCancelState(
        onDismiss = onDismiss,
    )
}
