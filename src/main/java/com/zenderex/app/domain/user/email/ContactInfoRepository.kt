package com.zenderex.app.domain.user.email

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.domain.user.UserProfile

/**
 * The user's contact info on the profile service: the email address (changed in two steps, a code
 * sent to the new address and then verified) and the rest of the contact info.
 */
interface ContactInfoRepository {

    context(raise: Raise<EmailUpdateError>)
    suspend fun updateEmailAddress(email: String)

    context(raise: Raise<EmailUpdateError>)
    suspend fun updateContactInfo(profile: UserProfile)

    /**
     * Verifies [email] with the code sent by the last [updateEmailAddress]; gives the status.
     */
    context(raise: Raise<EmailUpdateError>)
    suspend fun verifyEmailAddress(email: String): String
}

/**
 * Why a contact info or email change failed.
 */
sealed class EmailUpdateError(message: String) : Exception(message) {
    class NotFound(message: String) : EmailUpdateError(message)
    class Forbidden(message: String) : EmailUpdateError(message)
    class Unauthorized(message: String) : EmailUpdateError(message)
    class Conflict(message: String) : EmailUpdateError(message)
    class Unexpected(message: String) : EmailUpdateError(message)
}

/**
 * What the profile service's answer statuses mean for an email change.
 */
object EmailErrorPolicy {
    fun isNotFound(error: FxHttpError): Boolean = error.code() == 404

    fun isForbidden(error: FxHttpError): Boolean = error.code() == 403

    fun isUnauthorized(error: FxHttpError): Boolean = error.code() == 401

    fun isConflict(error: FxHttpError): Boolean = error.code() == 409
}
