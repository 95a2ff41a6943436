/*
 * Reads and updates the profile's diversity flag through ProfileInteractor and
 * ProfileServiceProfileApiSource. The two read methods differ only in calling getProfile or
 * fetchProfile on ProfileInteractor. Each maps a successful profile to its flag, which may be
 * null, and logs failures. updateDiversityFlag needs an existing profile, sends the flag to the
 * API source, then saves a copied profile holding the new flag. Any exception in these steps
 * becomes Failure(Unit).
 */
package com.zenderex.app.onboarding.diversity

import result.Result
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.profile.domain.ProfileInteractor
import logging.Logger

class DiversityInteractorImpl(
    private val profileInteractor: ProfileInteractor,
    private val profileApiSource: ProfileServiceProfileApiSource,
) : DiversityInteractor {
    override suspend fun getDiversityFlag(): Result<Boolean?, Unit> {
        val result = profileInteractor.getProfile()
        // A failed profile lookup is passed through unchanged, so callers get the same Failure
        // value.
        val diversityFlag: Result<Boolean?, Unit> = when (result) {
            is Result.Success -> Result.Success(result.value.diversityFlag)
            is Result.Failure -> result
        }
        if (diversityFlag is Result.Failure) {
            Logger.error("Problems with getting diversity flag.")
        }
        return diversityFlag
    }

    override suspend fun updateDiversityFlag(flag: Boolean): Result<Unit, Unit> {
        return try {
            val userProfileResult = profileInteractor.getProfile()
            // A missing profile is turned into an exception, so the catch below handles it like an
            // API error.
            if (userProfileResult !is Result.Success) {
                throw NullPointerException("Profile is null.")
            }

            // The remote update runs before the local save. If it throws, the stored profile keeps
            // its old flag.
            profileApiSource.updateDiversityFlag(flag)
            val updatedProfile = userProfileResult.value.copy(diversityFlag = flag)
            profileInteractor.saveProfile(updatedProfile)
            Result.Success(Unit)
        } catch (exception: Exception) {
            Logger.error(exception, "Problem with updating diversity flag.")
            return Result.Failure(Unit)
        }
    }

    override suspend fun fetchDiversityFlag(): Result<Boolean?, Unit> {
        val result = profileInteractor.fetchProfile()
        val diversityFlag: Result<Boolean?, Unit> = when (result) {
            is Result.Success -> Result.Success(result.value.diversityFlag)
            is Result.Failure -> result
        }
        if (diversityFlag is Result.Failure) {
            Logger.error("Problems with fetching diversity flag.")
        }
        return diversityFlag
    }
}
