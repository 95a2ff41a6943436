/*
 * Updates a user's email address and contact details through a remote profile API, then verifies
 * the new email, raising each failure as an EmailUpdateError on the caller's Raise context.
 * updateEmailAddress stores the verification id returned by the API in an instance field, and
 * verifyEmailAddress reads it back. A successful update on the same instance must therefore come
 * before verification. All three methods map network failures the same way: HTTP errors that match
 * not-found, forbidden, unauthorized or conflict become the matching variant, checked in that
 * order, and every other failure becomes Unexpected.
 */
package com.zenderex.app.data

import arrow.core.raise.Raise
import arrow.core.raise.ensureNotNull
import arrow.core.raise.withError
import com.zenderex.app.data.network.fx.ErrorMessages
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.data.network.next.profileservice.ContactInfoApiSource
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.domain.user.email.ContactInfoRepository
import com.zenderex.app.domain.user.email.EmailErrorPolicy
import com.zenderex.app.domain.user.email.EmailUpdateError
import language.AppLanguageDataSource
import site.SiteIdDataSource

/**
 * Holds at most one pending verification id, and a later successful updateEmailAddress call
 * overwrites the earlier one.
 */
class ContactInfoUpdateRepositoryImpl(
    private val apiSource: ContactInfoApiSource,
    private val languageDataSource: AppLanguageDataSource,
    private val siteIdDataSource: SiteIdDataSource
) : ContactInfoRepository {
    // Set by updateEmailAddress, needed later by verifyEmailAddress.
    private var verificationId: String? = null

    context(raise: Raise<EmailUpdateError>)
    override suspend fun updateEmailAddress(email: String) {
        // The site id and language tag are read before the API call and sent along with the new
        // email.
        val siteId = siteIdDataSource.siteId()
        val language = languageDataSource.getAppLanguage().toLanguageTag()
        // The field is assigned only when the block returns normally, so a raised error leaves any
        // earlier verification id unchanged.
        verificationId = raise.withError({ networkError: NetworkError ->
            when {
                // Each branch checks for FxHttpError first so the policy receives the smart-cast
                // type, and non-HTTP network errors always fall through to Unexpected.
                networkError is FxHttpError && EmailErrorPolicy.isNotFound(networkError) ->
                    EmailUpdateError.NotFound(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isForbidden(networkError) ->
                    EmailUpdateError.Forbidden(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isUnauthorized(networkError) ->
                    EmailUpdateError.Unauthorized(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isConflict(networkError) ->
                    EmailUpdateError.Conflict(ErrorMessages.messageFor(networkError))
                else ->
                    EmailUpdateError.Unexpected(ErrorMessages.messageFor(networkError))
            }
        }) {
            // Here this is the Raise<NetworkError> scope created by withError, so errors the API
            // source raises are passed through the mapping lambda above.
            apiSource.updateEmailAddress(this, email, language, siteId).verificationId
        }
    }

    /**
     * Neither reads nor changes verificationId, so it can run before or after an email update.
     */
    context(raise: Raise<EmailUpdateError>)
    override suspend fun updateContactInfo(profile: UserProfile) {
        raise.withError({ networkError: NetworkError ->
            when {
                networkError is FxHttpError && EmailErrorPolicy.isNotFound(networkError) ->
                    EmailUpdateError.NotFound(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isForbidden(networkError) ->
                    EmailUpdateError.Forbidden(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isUnauthorized(networkError) ->
                    EmailUpdateError.Unauthorized(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isConflict(networkError) ->
                    EmailUpdateError.Conflict(ErrorMessages.messageFor(networkError))
                else ->
                    EmailUpdateError.Unexpected(ErrorMessages.messageFor(networkError))
            }
        }) {
            // The call's result is discarded; only success or a raised error matters to callers.
            apiSource.updateContactInfo(this, profile)
        }
    }

    context(raise: Raise<EmailUpdateError>)
    override suspend fun verifyEmailAddress(email: String): String {
        // Fails fast with Unexpected, without calling the API, when no updateEmailAddress call has
        // succeeded on this instance.
        val currentVerificationId = raise.ensureNotNull(verificationId) {
            EmailUpdateError.Unexpected("Email verification id is missing")
        }
        return raise.withError({ networkError: NetworkError ->
            when {
                networkError is FxHttpError && EmailErrorPolicy.isNotFound(networkError) ->
                    EmailUpdateError.NotFound(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isForbidden(networkError) ->
                    EmailUpdateError.Forbidden(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isUnauthorized(networkError) ->
                    EmailUpdateError.Unauthorized(ErrorMessages.messageFor(networkError))
                networkError is FxHttpError && EmailErrorPolicy.isConflict(networkError) ->
                    EmailUpdateError.Conflict(ErrorMessages.messageFor(networkError))
                else ->
                    EmailUpdateError.Unexpected(ErrorMessages.messageFor(networkError))
            }
        }) {
            // Returns the status from the verification response, and the stored id is kept
            // afterwards, so the same id can be sent again.
            apiSource.verifyEmailAddress(this, currentVerificationId, email).status
        }
    }
}
