package com.zenderex.app.onboarding.diversity

import result.Result

/**
 * The profile's diversity flag: whether the user lets employers use their profile for diversity
 * hiring (what DiversityInteractorImpl implements).
 */
interface DiversityInteractor {

    /** The flag of the stored profile; null when the profile has none. */
    suspend fun getDiversityFlag(): Result<Boolean?, Unit>

    /** Stores [flag] with the service, then in the local profile. */
    suspend fun updateDiversityFlag(flag: Boolean): Result<Unit, Unit>

    /** The flag of the profile fetched anew from the service. */
    suspend fun fetchDiversityFlag(): Result<Boolean?, Unit>
}
