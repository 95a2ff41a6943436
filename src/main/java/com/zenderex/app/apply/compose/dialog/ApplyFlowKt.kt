/*
 * Runs the job-apply dialog flow from an ApplyFlowState. It collects four flows: the current step,
 * a loading flag, a finished-apply event and an error. The current step decides which dialog is on
 * screen. Each dialog's actions are sent back to the state holder through small private helpers,
 * either as a navigation effect or as an apply side effect, with payloads read from the step. Most
 * dialogs share one ConfirmCancelState, so a cancel tap first shows a confirmation and calls
 * onCancelApply only after the user confirms.
 */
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.zenderex.app.apply.compose.dialog.completeprofile.completeYourProfileDialog as CompleteYourProfileDialog
import com.zenderex.app.apply.compose.dialog.firstapply.ProfileFirstApplyDialog
import com.zenderex.app.apply.compose.dialog.pickmethod.PickApplyMethodDialog as PickMethodDialog
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationParams as ApplyCompletion
import com.zenderex.app.apply.compose.dialog.corrupteddocument.CorruptedDocumentApplyDialog
import com.zenderex.app.apply.compose.dialog.firstapply.DocumentFirstApplyDialog as DocumentApplyDialog
import navigation.ApplyNavigation
import com.zenderex.app.apply.compose.dialog.missingphonenumber.MissingPhoneNumberDialog as PhoneNumberApplyDialog
import com.lorsalin.jobr.R
import com.zenderex.app.apply.compose.dialog.ApplyProgressDialog as ShowDialogCommand
import theme.AppTheme
import theme.SurfaceDark
import theme.SurfaceLight

@Composable
fun ApplyFlow(applyFlowState: ApplyFlowState) {
    // collectAsState turns each flow into Compose state, so any new emission recomposes this
    // function. stepResult picks the dialog, showDialog controls the progress overlay, and
    // lastEvent and error feed the one-shot effects further down.
    val stepResult by applyFlowState.state.collectAsState()
    val showDialog by applyFlowState.isLoading.collectAsState()
    val lastEvent by applyFlowState.navigationEvents.collectAsState()
    val error by applyFlowState.errorEffects.collectAsState()
    // Remembered with onCancelApply as its key, so the confirm state survives recomposition and is
    // rebuilt only when a different cancel callback is passed in.
    val confirmCancelState = rememberConfirmCancelState(onDismiss = applyFlowState.onCancelApply)
    // Copying the delegated stepResult into a local val lets each branch smart cast step to its
    // subtype, which a delegated property cannot do.
    when (val step = stepResult) {
        is ApplyResult.Step.ApplyStepResult.CorruptedDocumentApplyStep -> {
            // Cancel here opens the shared confirmation dialog instead of cancelling at once,
            // while dismiss goes out as a navigation Dismiss.
            CorruptedDocumentApplyDialog(
                step.appliedJobData,
                step.documentName,
                { onDismissRequested(applyFlowState) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.PhoneNumberApplyStep -> {
            // This dialog gets onCancelApply directly, so cancelling here skips the confirmation
            // dialog. Its other action asks for a Refresh.
            PhoneNumberApplyDialog(
                step.appliedJobData,
                { emitRefreshEvent(applyFlowState) },
                applyFlowState.onCancelApply,
            )
        }

        is ApplyResult.Step.ApplyStepResult.DocumentApplyStep -> {
            // Dismiss goes out as an apply side effect, while the corrupted-document step goes on
            // through navigation.
            DocumentApplyDialog(
                step.appliedJobData,
                step.documentName,
                { sendDismissAction(applyFlowState) },
                { sendRetryEvent(applyFlowState) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.WithProfileApplyStep -> {
            // A null email or phone number reaches the dialog as an empty string, so the dialog
            // never receives null contact data.
            ProfileFirstApplyDialog(
                step.appliedJobData,
                step.userEmail.orEmpty(),
                step.userPhoneNumber.orEmpty(),
                { sendSecondaryDismiss(applyFlowState) },
                { emitDetailEvent(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.CompleteProfile -> {
            // Submit and cancel both navigate with this step's job id and requiredData. Submit
            // also carries profileId and navigationMode.
            CompleteYourProfileDialog(
                step.appliedJobData,
                step.userEmail.orEmpty(),
                step.userPhoneNumber.orEmpty(),
                { emitSubmitEvent(applyFlowState, step) },
                { emitCancelEvent(applyFlowState, step) },
                confirmCancelState::showConfirmCancelDialog,
            )
        }

        is ApplyResult.Step.ApplyStepResult.Questionnaire -> {
            // Keyed on the step, so the redirect fires once when this step arrives, not on every
            // recomposition.
            LaunchedEffect(step) {
                // The redirect carries the step's job id and company name, with the third argument
                // passed as null.
                applyFlowState.onHandleNavigationEffect(
                    ApplyNavigation.Redirect(step.jobId, step.companyName, null)
                )
            }
        }

        // Matched without is, so GatedContent is a single object with no data to read, and this
        // step simply finishes the flow.
        ApplyResult.Step.ApplyStepResult.GatedContent -> {
            // Same as the redirect branch: navigation runs once in an effect keyed on the step.
            LaunchedEffect(step) {
                applyFlowState.onHandleNavigationEffect(ApplyNavigation.Finish)
            }
        }

        is ApplyResult.Step.ApplyStepResult.PickApplyMethod -> {
            // The chosen method is sent as a side effect, while viewing the profile or the document
            // goes out as navigation carrying the job id.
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

        // With no step, no step dialog is drawn, but the progress dialog, the effects below and
        // the confirmation dialog still run.
        null -> Unit
    }

    // Drawn separately from the step dialog, so a step dialog and the progress dialog can be on
    // screen together while loading.
    if (showDialog) {
        ShowDialogCommand()
    }

    // Keyed on lastEvent, so each finished apply is acted on once, when it arrives.
    LaunchedEffect(lastEvent) {
        // The applied job and its context open the apply confirmation.
        lastEvent?.let {
            // A null lastEvent does nothing. Because LaunchedEffect compares keys by equality, a
            // new event equal to the previous one does not relaunch this effect.
            applyFlowState.onHandleNavigationEffect(
                ApplyNavigation.Completed(
                    ApplyCompletion(
                        appliedJob = it.job,
                        applyContext = it.analytics
                    )
                )
            )
        }
    }
    // Keyed like the effect above, so each error is acted on once, when it arrives.
    LaunchedEffect(error) {
        // A null error does nothing. As with lastEvent, an error equal to the last one is not
        // handled again.
        error?.let {
            // Only the error's message is forwarded to navigation; the rest of the error object is
            // not passed on.
            applyFlowState.onHandleNavigationEffect(
                ApplyNavigation.Error(
                    message =
                        it.error.message
                )
            )
        }
    }
    // Called on every composition after the step dialog, so the confirmation can appear over
    // whichever dialog started it. It draws nothing while hidden.
    ConfirmCancelApplyDialog(confirmCancelState)
}

/**
 * Used by the corrupted-document dialog. This is a navigation Dismiss, unlike the side-effect
 * Dismiss used by the document-first and profile-first dialogs.
 */
private fun onDismissRequested(applyFlowState: ApplyFlowState) {
    applyFlowState.onHandleNavigationEffect(ApplyNavigation.Dismiss)
}

/**
 * Used by the document-first dialog's retry action, which leaves the step change to whoever
 * handles the navigation effect.
 */
private fun sendRetryEvent(applyFlowState: ApplyFlowState) {
    applyFlowState.onHandleNavigationEffect(ApplyNavigation.Retry)
}

/**
 * Sends the same Dismiss side effect as sendSecondaryDismiss. The two stay separate so the
 * document-first and profile-first paths can diverge.
 */
private fun sendDismissAction(applyFlowState: ApplyFlowState) {
    applyFlowState.onHandleSideEffect(ApplySideEffect.Dismiss)
}

/**
 * Used by the profile-first dialog's dismiss action.
 */
private fun sendSecondaryDismiss(applyFlowState: ApplyFlowState) {
    applyFlowState.onHandleSideEffect(ApplySideEffect.Dismiss)
}

/**
 * The cast assumes a WithProfileApplyStep. It is only called from that branch; any other step
 * would throw ClassCastException.
 */
private fun emitDetailEvent(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onHandleNavigationEffect(
        ApplyNavigation.Detail(
            (step as ApplyResult.Step.ApplyStepResult.WithProfileApplyStep).appliedJobData.jobId
        )
    )
}

/**
 * Used by the missing-phone-number dialog, which sends a Refresh rather than submitting from here.
 */
private fun emitRefreshEvent(applyFlowState: ApplyFlowState) {
    applyFlowState.onHandleNavigationEffect(ApplyNavigation.Refresh)
}

/**
 * Only called from the CompleteProfile branch; any other step would make the cast throw.
 */
private fun emitSubmitEvent(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    val submit = step as ApplyResult.Step.ApplyStepResult.CompleteProfile
    applyFlowState.onHandleNavigationEffect(
        ApplyNavigation.Submit(
            submit.appliedJobData.jobId,
            submit.profileId,
            submit.requiredData,
            submit.navigationMode,
        )
    )
}

/**
 * After the cast in the first argument, step is smart cast, so step.requiredData reads the
 * CompleteProfile field without a second cast.
 */
private fun emitCancelEvent(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onHandleNavigationEffect(
        ApplyNavigation.Cancel(
            (step as ApplyResult.Step.ApplyStepResult.CompleteProfile).appliedJobData.jobId,
            step.requiredData,
        )
    )
}

/**
 * The method chosen in the pick dialog is sent as a side effect only; nothing is navigated here.
 */
private fun sendApplyMethod(applyFlowState: ApplyFlowState, applyMethod: ApplyMethod) {
    applyFlowState.onHandleSideEffect(
        ApplySideEffect.MethodSelected(applyMethod)
    )
}

/**
 * Only called from the PickApplyMethod branch, so the cast holds there. The job id is the only
 * data sent.
 */
private fun emitMethodSelected(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onHandleNavigationEffect(
        ApplyNavigation.MethodSelected(
            (step as ApplyResult.Step.ApplyStepResult.PickApplyMethod).appliedJobData.jobId
        )
    )
}

/**
 * Same cast rule as emitMethodSelected. Cancelling the method choice navigates with just the job
 * id.
 */
private fun emitMethodCancelled(applyFlowState: ApplyFlowState, step: ApplyResult.Step.ApplyStepResult) {
    applyFlowState.onHandleNavigationEffect(
        ApplyNavigation.MethodCancelled(
            (step as ApplyResult.Step.ApplyStepResult.PickApplyMethod).appliedJobData.jobId
        )
    )
}

/**
 * Renders only while the state says it is visible. Tapping outside or pressing back hides it
 * without cancelling the apply.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConfirmCancelApplyDialog(state: ConfirmCancelState) {
    if (state.isConfirmCancelDialogVisible) {
        // The surface colour comes from dayNightColor, given the light and dark surface colours,
        // and fills the clipped 280dp card behind the content.
        val backgroundColor = dayNightColor(SurfaceLight, SurfaceDark)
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
                // Aligned to the end of the column so the two buttons sit at the right edge, with
                // No first and Yes second.
                Row(
                    modifier = Modifier.align(alignment = Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // No only hides the dialog and keeps the apply flow going.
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

/**
 * Keyed on onDismiss, so passing a new callback gives a fresh state that starts hidden, and any
 * open confirmation is dropped.
 */
@Composable
private fun rememberConfirmCancelState(
    onDismiss: () -> Unit
): ConfirmCancelState = remember(onDismiss) {
    ConfirmCancelState(
        onDismiss = onDismiss,
    )
}
