/*
 * Renders an email verification flow in which the user enters an email, requests a code, types the
 * code and submits it. Every visible state comes from the view model's state: loading, field
 * errors, which controls are enabled, dialog visibility and success. User input and clicks go back
 * to the view model as calls. The two text fields keep their own local text and also forward each
 * change, so the field shows what was typed whatever the view model does with it. Three bottom
 * sheets are composed on every pass and shown or hidden by a state flag or by pending events.
 */
package com.zenderex.app.presentation.emailverification.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.alsatro.design.compose.components.PrimaryButton as AppDialogButtonPrimary
import com.alsatro.design.compose.components.SecondaryButton as AppDialogButtonSecondary
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.MonsterBottomSheet as ModalBottomSheet
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.InputField as TextInputField
import com.zenderex.app.presentation.emailverification.EmailVerificationEvent
import com.zenderex.app.presentation.emailverification.EmailVerificationViewModel

import com.lorsalin.jobr.R
import theme.AppTheme
import tracking.TrackScreen

@Composable
fun EmailVerificationScreen(
    viewModel: EmailVerificationViewModel,
    onCancelScreen: () -> Unit,
    onCloseScreenWithSuccess: () -> Unit
) {
    // Plain remember keeps the typed text across recompositions but not across configuration
    // changes, because it is not rememberSaveable.
    var email by remember { mutableStateOf("") }
    var verificationCode by remember { mutableStateOf("") }
    // Collecting the view model's state makes each new emission recompose this screen with the
    // latest uiState.
    val uiState by viewModel.state.collectAsState()

    // The effect is keyed on isSuccess, so it runs on first composition and again only when the
    // flag changes. The if guard stops the first run (false) from closing the screen. A
    // false-to-true change calls onCloseScreenWithSuccess once, and later recompositions with true
    // do not call it again.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) {
            onCloseScreenWithSuccess()
        }
    }

    Scaffold(
        topBar = {
            Box(contentAlignment = Alignment.TopStart) {
                // The toolbar button calls showProgress on the view model and does nothing else
                // itself.
                PrimaryButton(
                    text = stringResource(R.string.appToolbar_complete),
                    onClick = { viewModel.showProgress() },
                )
                // Box stacking draws the indicator over the toolbar button, aligned to the bottom
                // edge of the Box.
                if (uiState.isLoading) {
                    LoadingIndicator(Modifier.fillMaxWidth().align(Alignment.BottomCenter))
                }
            }
        }
    ) { paddingValues ->
        TrackScreen(EmailVerificationViewModel.screenName)

        // The sheet's visibility is the state flag alone. Dismissing it calls hideProgress, and
        // confirming hands control straight to the caller's onCancelScreen.
        showCancelApplyDialog(
            show = uiState.isCancelApplyVisible,
            onDismissRequest = { viewModel.hideProgress() },
            onCancelApplyConfirmed = onCancelScreen
        )

        // Error dialogs are shown while a matching event is pending in the UI state
        showAddEmailErrorDialog(
            show = uiState.events.firstOrNull { it is EmailVerificationEvent.AddEmailErrorEvent } != null,
            onDismissRequest = { viewModel.dismissFailures() }
        )

        // The sheet stays up while any SendCodeErrorEvent is in events. It closes only when
        // dismissSendErrors leads to a state with no such event.
        showSendVerificationCodeErrorDialog(
            show = uiState.events.firstOrNull { it is EmailVerificationEvent.SendCodeErrorEvent } != null,
            onDismissRequest = { viewModel.dismissSendErrors() }
        )

        // Modifiers apply outside-in. The background comes before the padding, so it also fills
        // the Scaffold inset area. The padding comes after verticalScroll, so it sits inside the
        // scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .padding(horizontal = 24.dp)
        ) {
            Spacer(Modifier.height(24.dp))
            // The heading semantics let accessibility services announce the title as a heading and
            // jump to it.
            Text(
                modifier = Modifier.Companion.semantics {
                    heading()
                },
                text = stringResource(R.string.email_verification_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.large
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.email_verification_description),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.regular
            )
            Spacer(modifier = Modifier.height(40.dp))
            // The email field is disabled while loading. Its supporting text appears only when
            // isEmailError is true; otherwise it is null.
            TextInputField(
                modifier = Modifier.fillMaxSize(),
                text = email,
                onValueChange = {
                    email = it
                    viewModel.onEmailChanged(it)
                },
                label = stringResource(R.string.profile_contact_details_email),
                isError = uiState.isEmailError,
                supportingText = if (uiState.isEmailError) stringResource(R.string.email_verification_error_invalid_email) else null,
                enabled = !uiState.isLoading
            )
            // The follow-up hint appears only after the state turns isVerificationCodeVisible on.
            if (uiState.isVerificationCodeVisible) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.email_verification_followup),
                    modifier = Modifier.Companion.padding(start = 16.dp),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.title.small
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The send-code button follows isLoading, not canSubmit, so it stays usable before a
            // code has been requested.
            AppDialogButtonSecondary(
                text = stringResource(R.string.email_verification_contact_details_success_info),
                onClick = { viewModel.onSendVerificationCodeClicked() },
                enabled = !uiState.isLoading
            )
            Spacer(modifier = Modifier.height(32.dp))
            Divider()
            Spacer(modifier = Modifier.height(32.dp))
            // The message is rebuilt on every composition from the first ErrorType event in
            // events. For example, with events [SendCodeErrorEvent, ExpiredCodeError] and
            // isVerificationCodeError true, the expired-code text is shown. If the flag is true
            // but no ErrorType event exists, the field is marked as an error with no text.
            var verificationCodeErrorMessage: String? = null
            if (uiState.isVerificationCodeError) {
                val error = uiState.events.firstOrNull { it is EmailVerificationEvent.ErrorType }
                if (error != null) {
                    // The cast matches the is-check used by firstOrNull just above.
                    verificationCodeErrorMessage = getErrorMessage(error as EmailVerificationEvent.ErrorType)
                }
            }
            // The code field and the submit button are enabled by canSubmit rather than by
            // isLoading. Their enabled state therefore depends wholly on how the view model sets
            // that flag.
            TextInputField(
                modifier = Modifier.fillMaxSize(),
                text = verificationCode,
                onValueChange = {
                    verificationCode = it
                    viewModel.onVerificationCodeChanged(it)
                },
                label = stringResource(R.string.email_verification_input_label),
                enabled = uiState.canSubmit,
                isError = uiState.isVerificationCodeError,
                supportingText = verificationCodeErrorMessage
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Tapping submit only notifies the view model. The outcome comes back through
            // isSuccess or through error events in the state.
            AppDialogButtonPrimary(
                text = stringResource(R.string.email_verification_add_email_button),
                onClick = { viewModel.onAddEmailClicked() },
                enabled = uiState.canSubmit
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.email_verification_additional_info),
                color = AppTheme.colors.textTertiary,
                style = AppTheme.typography.body.caption
            )
        }
    }
}

@Composable
private fun getErrorMessage(error: EmailVerificationEvent.ErrorType): String = when (error) {
    is EmailVerificationEvent.ErrorType.InvalidCodeError -> stringResource(R.string.email_verification_error_invalid_code)
    is EmailVerificationEvent.ErrorType.ExpiredCodeError -> stringResource(R.string.email_verification_error_expired_code)
    is EmailVerificationEvent.ErrorType.GenericError -> stringResource(R.string.email_verification_error_generic)
}

/**
 * Shows the add-email error sheet while show is true. The OK button and the sheet's own dismissal
 * call the same callback, and the close button is hidden, so those two are the only ways out.
 */
@Composable
private fun showAddEmailErrorDialog(show: Boolean, onDismissRequest: () -> Unit) {
    ModalBottomSheet(
        title = stringResource(R.string.email_verification_dialog_add_email_error_title),
        message = stringResource(R.string.email_verification_dialog_add_email_error_message),
        show = show,
        showCloseButton = false,
        content = {
            AppDialogButtonPrimary(
                text = stringResource(R.string.button_general_ok_okay),
                modifier = Modifier.Companion.fillMaxWidth(),
                onClick = onDismissRequest
            )
            Spacer(Modifier.height(24.dp))
        },
        onDismissRequest = onDismissRequest
    )
}

/**
 * Shows the cancel confirmation sheet. The confirm button reuses the abort title string as its
 * label and calls onCancelApplyConfirmed. The secondary button and the sheet's dismissal both call
 * onDismissRequest.
 */
@Composable
private fun showCancelApplyDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onCancelApplyConfirmed: () -> Unit,
) {
    ModalBottomSheet(
        title = stringResource(R.string.email_verification_dialog_abort_title),
        message = stringResource(R.string.email_verification_dialog_abort_message),
        show = show,
        showCloseButton = false,
        content = {
            AppDialogButtonPrimary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.email_verification_dialog_abort_title),
                onClick = onCancelApplyConfirmed
            )
            Spacer(Modifier.height(8.dp))
            AppDialogButtonSecondary(
                text = stringResource(R.string.button_general_no),
                modifier = Modifier.fillMaxWidth(),
                onClick = onDismissRequest
            )
            Spacer(Modifier.height(24.dp))
        },
        onDismissRequest = onDismissRequest
    )
}

/**
 * Has the same structure as the add-email error sheet but uses the send-code error strings. The
 * caller's callback clears the matching event so that the sheet can close.
 */
@Composable
private fun showSendVerificationCodeErrorDialog(show: Boolean, onDismissRequest: () -> Unit) {
    ModalBottomSheet(
        title = stringResource(R.string.email_verification_dialog_send_verification_code_error_title),
        message = stringResource(R.string.email_verification_dialog_send_verification_code_error_message),
        show = show,
        showCloseButton = false,
        content = {
            AppDialogButtonPrimary(
                text = stringResource(R.string.button_general_ok_okay),
                modifier = Modifier.Companion.fillMaxWidth(),
                onClick = onDismissRequest
            )
            Spacer(Modifier.height(24.dp))
        },
        onDismissRequest = onDismissRequest
    )
}
