/*
 * Runs an email verification screen in two steps: sending a code to the entered address, then
 * checking that code. Input and loading flags live in a private MutableStateFlow, and error events
 * go through an ErrorMessageQueue. The public state merges the two, so each emission carries the
 * events currently queued. Each input handler and dismiss method clears only the queued event
 * types that belong to its own step.
 */
package com.zenderex.app.presentation.emailverification

import analytics.ScreenName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.user.email.ContactInfoInteractor
import com.zenderex.app.domain.user.email.EmailUpdateError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import messages.ErrorMessageQueue

class EmailVerificationViewModel(
    private val interactor: ContactInfoInteractor,
    private val emailValidator: FilterSpecialCharsUseCase
) : ViewModel() {

    companion object {
        val screenName: ScreenName = AppScreenName.EMAIL_VERIFICATION
    }

    /**
     * The queue holds the error events. mutableState never stores events itself; they are laid
     * over it in state.
     */
    private val messageQueue = ErrorMessageQueue<EmailVerificationEvent>()
    private val mutableState = MutableStateFlow(
        EmailVerificationUiState.initialState()
    )

    /**
     * ensure stops the either block early when the validator rejects the address. A bad format
     * therefore reports the same EmailNotFoundEvent as a server-side NotFound.
     */
    private fun validateEmail(email: String): Either<EmailVerificationEvent, String> =
        either {
            ensure(emailValidator.isValid(email)) {
                EmailVerificationEvent.EmailNotFoundEvent()
            }
            email
        }

    /**
     * Only NotFound becomes EmailNotFoundEvent. Any other failure becomes SendCodeErrorEvent,
     * which dismissSendErrors clears.
     */
    private fun toSendErrorState(error: Throwable): EmailVerificationEvent =
        when (error) {
            is EmailUpdateError.NotFound -> EmailVerificationEvent.EmailNotFoundEvent()
            else -> EmailVerificationEvent.SendCodeErrorEvent()
        }

    /**
     * Forbidden, Unauthorized and Conflict map to ErrorType subclasses, which
     * onVerificationCodeChanged clears. Other errors become AddEmailErrorEvent, which
     * dismissFailures clears.
     */
    private fun toAddErrorState(error: Throwable): EmailVerificationEvent =
        when (error) {
            is EmailUpdateError.Forbidden ->
                EmailVerificationEvent.ErrorType.InvalidCodeError()
            is EmailUpdateError.Unauthorized ->
                EmailVerificationEvent.ErrorType.ExpiredCodeError()
            is EmailUpdateError.Conflict ->
                EmailVerificationEvent.ErrorType.GenericError()
            else -> EmailVerificationEvent.AddEmailErrorEvent()
        }

    fun onAddEmailClicked() {
        viewModelScope.launch {
            // isLoading is set before the suspending call and cleared again in both result
            // branches.
            mutableState.update { it.copy(isLoading = true) }
            when (val result = interactor.verifyCode(state.value.verificationCode)) {
                is Either.Right -> mutableState.update {
                    it.copy(isEmailAdded = true, isLoading = false)
                }
                is Either.Left -> {
                    messageQueue.add(toAddErrorState(result.value))
                    mutableState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Dismisses only AddEmailErrorEvent; ErrorType events stay queued until the code is edited.
     */
    fun dismissFailures() {
        state.value.events
            .filterIsInstance<EmailVerificationEvent.AddEmailErrorEvent>()
            .forEach { event -> messageQueue.dismiss(event.id) }
    }

    fun showProgress() {
        mutableState.update { it.copy(showProgress = true) }
    }

    fun hideProgress() {
        mutableState.update { it.copy(showProgress = false) }
    }

    /**
     * Edited addresses clear any not-found message before the new value is stored.
     */
    fun onEmailChanged(email: String) {
        state.value.events
            .filterIsInstance<EmailVerificationEvent.EmailNotFoundEvent>()
            .forEach { event -> messageQueue.dismiss(event.id) }
        mutableState.update { it.copy(email = email) }
    }

    fun onSendVerificationCodeClicked() {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true) }

            either<EmailVerificationEvent, Unit> {
                // bind short-circuits, so a failed validation skips updateEmailAddress. A failed
                // update is mapped to an event before bind, so both kinds of failure reach ifLeft.
                validateEmail(state.value.email).bind()
                    .let { email ->
                        interactor.updateEmailAddress(email)
                            .mapLeft { error -> toSendErrorState(error) }
                            .bind()
                    }
            }.fold(
                ifLeft = { errorState ->
                    messageQueue.add(errorState)
                    mutableState.update { it.copy(isLoading = false) }
                },
                ifRight = {
                    mutableState.update {
                        // showVerificationStep turns on only in the success branch, after the code
                        // has been sent.
                        it.copy(isCodeSent = true, isLoading = false, showVerificationStep = true)
                    }
                }
            )
        }
    }

    fun dismissSendErrors() {
        state.value.events
            .filterIsInstance<EmailVerificationEvent.SendCodeErrorEvent>()
            .forEach { event -> messageQueue.dismiss(event.id) }
    }

    fun onVerificationCodeChanged(verificationCode: String) {
        state.value.events
            .filterIsInstance<EmailVerificationEvent.ErrorType>()
            .forEach { event -> messageQueue.dismiss(event.id) }
        mutableState.update { it.copy(verificationCode = verificationCode) }
    }

    /**
     * combine emits again whenever either the UI state or the queue changes, copying the queued
     * messages into events. stateIn starts from initialState and keeps the upstream running for
     * 5000 ms after the last subscriber leaves.
     */
    val state = combine(
        mutableState,
        messageQueue.errors()
    ) { uiState, messages ->
        uiState.copy(events = messages)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        EmailVerificationUiState.initialState()
    )
}
