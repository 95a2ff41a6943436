/*
 * Sends a contact-info update, an email-address change and an email verification to the profile
 * service, each with the API key and the current token, and turns any failure into an FxError
 * raised through the caller's Raise. Each public method makes its call inside a try and returns
 * from there on success, so the code after the try runs only on failure. All failures go through
 * raiseFailure, which sorts them by type. A missing token becomes a cancellation that propagates
 * as an exception rather than as a raised error.
 */
package com.zenderex.app.data.network.next.profileservice

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.profileservice.request.UpdateEmailAddressRequestBody
import com.zenderex.app.data.network.next.profileservice.request.VerifyEmailAddressRequestBody
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.domain.user.UserProfile
import arrow.core.nonFatalOrThrow
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import model.EmailUpdateResult
import model.EmailVerifyResult

/**
 * Calls the contact info endpoints of the profile service.
 */
class ContactInfoApiSource(
    private val apiKey: String,
    private val contactInfoService: ContactInfoService,
    private val profileDTOMapper: ProfileDtoMapper,
    nextDependencies: NextDependencies,
) : FxApiSource(nextDependencies) {
    /**
     * Primary contact info updating function
     */
    suspend fun updateContactInfo(raise: Raise<FxError>, userProfile: UserProfile): Unit {
        // The try yields the Throwable to report, because success has already returned out of the
        // method.
        val failure: Throwable = try {
            val body = profileDTOMapper.toContactInfoRequest(userProfile)
            contactInfoService.updateContactInfo(apiKey, token(), body)
            // The service result is discarded, so success is just this early return.
            return
        } catch (e: EmptyTokenError) {
            // A missing token is reported as a cancellation
            CancellationException()
        } catch (e: Throwable) {
            e
        }
        // Reached only when the call or the mapping threw.
        raiseFailure(raise, failure)
    }

    /**
     * Email address update.
     */
    suspend fun updateEmailAddress(
        raise: Raise<FxError>,
        feedback: String,
        newAddress: String,
        currentAddress: String,
    ): EmailUpdateResult {
        val failure: Throwable = try {
            // Token lookup happens inside the try, so an EmptyTokenError from it is caught below.
            return contactInfoService.updateEmailAddress(
                apiKey,
                token(),
                UpdateEmailAddressRequestBody(feedback, newAddress, currentAddress),
            )
        } catch (e: EmptyTokenError) {
            // A missing token is reported as a cancellation
            CancellationException()
        } catch (e: Throwable) {
            e
        }
        raiseFailure(raise, failure)
    }

    /**
     * Email address verification.
     */
    suspend fun verifyEmailAddress(
        raise: Raise<FxError>,
        hash: String,
        loginName: String,
    ): EmailVerifyResult {
        val failure: Throwable = try {
            // Same pattern as updateEmailAddress; the verification result is returned unchanged.
            return contactInfoService.verifyEmailAddress(
                apiKey,
                token(),
                VerifyEmailAddressRequestBody(hash, loginName),
            )
        } catch (e: EmptyTokenError) {
            // A missing token is reported as a cancellation
            CancellationException()
        } catch (e: Throwable) {
            e
        }
        raiseFailure(raise, failure)
    }

    /**
     * Maps a failed call to the matching error and raises it.
     */
    private fun raiseFailure(raise: Raise<FxError>, failure: Throwable): Nothing {
        // Fatal throwables, including the CancellationException made for an empty token or a
        // coroutine cancellation, are rethrown here instead of raised.
        val error = failure.nonFatalOrThrow()
        if (error !is HttpException) {
            if (error is IOException) {
                // raise.raise never returns, so the message branch below runs only for non-IO
                // failures, such as a timeout versus a mapping error.
                raise.raise(FxNetworkError(error))
            }
            raise.raise(FxMessageError(error.message))
        }
        // Runs for HTTP failures only, before the FxHttpError carrying the request's URL is
        // raised.
        HttpHelper.report(error)
        // Here error is known to be an HttpException, so a 404 reply raises FxHttpError(404, url).
        raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
    }
}
