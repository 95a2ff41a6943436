/*
 * Reads and writes the user's willingness to work remotely. Reads come from the locally stored
 * profile. A write needs that local profile, sends the value to the remote profile API first, and
 * only then saves an updated copy locally. The public methods wrap the private helpers: fatal
 * throwables and cancellation are rethrown, and any other throwable becomes an Unknown error
 * raised through the caller's Raise context.
 */
package com.zenderex.app.onboarding.jobpreferences.domain

import arrow.core.raise.Raise
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.onboarding.domain.user.exceptions.LocalProfileMissingException
import com.zenderex.app.onboarding.domain.user.exceptions.WillingnessToWorkRemotelyException
import com.zenderex.app.profile.domain.ProfileInteractor
import arrow.core.nonFatalOrThrow
import result.Result
import java.util.concurrent.CancellationException

internal class JobPreferencesRepositoryImpl(
    private val profileApiSource: ProfileServiceProfileApiSource,
    private val profileInteractor: ProfileInteractor,
) : JobPreferencesRepository {

    /**
     * A failed profile lookup becomes LocalProfileMissingException, so the read and write paths
     * both stop there, and the public methods report it as Unknown.
     */
    private fun Result<UserProfile, Unit>.unwrapProfile(): UserProfile = when (this) {
        is Result.Success -> value
        is Result.Failure -> throw LocalProfileMissingException()
    }

    private suspend fun internalGetWillingnessToWorkRemotely(): Boolean? =
        profileInteractor.getProfile().unwrapProfile().willingnessToWorkRemotely

    private suspend fun internalSetWillingnessToWorkRemotely(value: Boolean) {
        try {
            val localProfile = profileInteractor.getProfile().unwrapProfile()
            // The remote call comes before the local save, so if it throws, the stored profile
            // keeps its old value.
            profileApiSource.setWillingnessToWorkRemotely(value)
            val updatedProfile = localProfile.copy(willingnessToWorkRemotely = value)
            profileInteractor.saveProfile(updatedProfile)
        } catch (e: NextServiceException) {
            // The new exception carries only the service message, and the outer catch in
            // setWillingnessToWorkRemotely turns it into an Unknown error.
            throw WillingnessToWorkRemotelyException(message = e.message)
        } catch (e: CancellationException) {
            throw e
        }
    }

    context(raise: Raise<JobPreferencesError>)
    override suspend fun getWillingnessToWorkRemotely(): Boolean? =
        try {
            internalGetWillingnessToWorkRemotely()
        } catch (e: Throwable) {
            val t = e.nonFatalOrThrow()
            raise.raise(JobPreferencesError.Unknown(message = "Getting willingness to work remotely error: ${t.message}"))
        }

    context(raise: Raise<JobPreferencesError>)
    override suspend fun setWillingnessToWorkRemotely(
        value: Boolean,
    ) {
        try {
            internalSetWillingnessToWorkRemotely(value)
        } catch (e: Throwable) {
            val t = e.nonFatalOrThrow()
            raise.raise(JobPreferencesError.Unknown(message = "Setting willingness to work remotely error: ${t.message}"))
        }
    }
}
