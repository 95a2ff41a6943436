package com.zenderex.app.presentation.emailverification

import com.Identifiable
import java.util.UUID

/**
 * A failure the email verification screen shows until it is dismissed or made stale by an edit;
 * each has its own [id] in the screen's message queue.
 */
sealed class EmailVerificationEvent : Identifiable {

    /** The address is malformed or unknown to the profile service. */
    class EmailNotFoundEvent(override val id: String = UUID.randomUUID().toString()) : EmailVerificationEvent()

    /** The verification code could not be sent. */
    class SendCodeErrorEvent(override val id: String = UUID.randomUUID().toString()) : EmailVerificationEvent()

    /** The address could not be added. */
    class AddEmailErrorEvent(override val id: String = UUID.randomUUID().toString()) : EmailVerificationEvent()

    /** What was wrong with the verification code entered. */
    sealed class ErrorType : EmailVerificationEvent() {

        class InvalidCodeError(override val id: String = UUID.randomUUID().toString()) : ErrorType()

        class ExpiredCodeError(override val id: String = UUID.randomUUID().toString()) : ErrorType()

        class GenericError(override val id: String = UUID.randomUUID().toString()) : ErrorType()
    }
}
