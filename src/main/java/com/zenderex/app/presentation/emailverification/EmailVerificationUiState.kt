package com.zenderex.app.presentation.emailverification

/**
 * What the email verification screen shows: the [email] and [verificationCode] entered, whether a
 * request runs ([isLoading]), whether the code was sent ([isCodeSent]) and its step is shown
 * ([showVerificationStep]), whether the address was added ([isEmailAdded]), whether the leave
 * dialog is open ([showProgress]) and the pending failures ([events]).
 */
data class EmailVerificationUiState(
    val email: String,
    val verificationCode: String,
    val isLoading: Boolean,
    val isCodeSent: Boolean,
    val showVerificationStep: Boolean,
    val isEmailAdded: Boolean,
    val showProgress: Boolean,
    val events: List<EmailVerificationEvent>,
) {
    val isSuccess: Boolean get() = isEmailAdded

    val isCancelApplyVisible: Boolean get() = showProgress

    val isVerificationCodeVisible: Boolean get() = showVerificationStep

    val isEmailError: Boolean get() = events.any { it is EmailVerificationEvent.EmailNotFoundEvent }

    val isVerificationCodeError: Boolean get() = events.any { it is EmailVerificationEvent.ErrorType }

    /** A code can be entered and submitted once it was sent and while no request runs. */
    val canSubmit: Boolean get() = isCodeSent && !isLoading

    companion object {
        fun initialState() = EmailVerificationUiState(
            email = "",
            verificationCode = "",
            isLoading = false,
            isCodeSent = false,
            showVerificationStep = false,
            isEmailAdded = false,
            showProgress = false,
            events = emptyList(),
        )
    }
}
