/*
 * Decides whether a user profile is complete: basic info must be complete and a location must be
 * present, and only then does the location interactor check that the address is valid.
 */
package com.zenderex.app.apply.usecase

import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.location.LocationInteractor

class IsProfileCompleteUseCaseImpl(
    private val locationInteractor: LocationInteractor
) : ApplyMethodUseCase {

    override suspend fun execute(userProfile: UserProfile): Boolean {
        if (userProfile.isBasicInfoComplete().not() || userProfile.location == null) {
            return false
        }

        val isLocationComplete = locationInteractor.isValidAddress(userProfile.location)

        return isLocationComplete
    }
}
