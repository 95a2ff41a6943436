/*
 * Connects onboarding's profile visibility contract to the profile, reference and device layers.
 * The update and options calls unwrap Arrow results with getOrElse and throw on the failure side,
 * so catchToResult with its own message handles every error path. Options are copied field by
 * field into onboarding's ProfileVisibilityOption. findVisibilityOption first gates on the device
 * id and country code, then picks from the given list.
 */
package com.zenderex.app.onboarding

import arrow.core.getOrElse
import com.alsatro.utils.util.location.LocationUtils
import com.zenderex.app.data.AppReferenceRepository as AppBehaviorRepository
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor as AppReferenceInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository as AppUserInteractor
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityInteractor
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityOption
import com.zenderex.app.util.catchToResult

class OnboardingProfileVisibilityInteractorAdapter(
    private val appReferenceInteractor: AppReferenceInteractor,
    private val behaviorRepository: AppBehaviorRepository,
    private val appUserInteractor: AppUserInteractor
) : ProfileVisibilityInteractor {

    override suspend fun updateProfileVisibility(visibilityId: String) = catchToResult("Problems updating profile visibility") {
        // Throwing turns the Arrow failure value into an exception, so catchToResult's block fails
        // instead of returning it.
        appUserInteractor.updateProfileVisibility(visibilityId).getOrElse { throw IllegalStateException(it) }
    }

    override suspend fun getProfileVisibilityOptions() = catchToResult("Problems getting profile visibility options") {
        // Each reference status becomes an option whose id is its code and whose label is its
        // value, in the same order.
        appReferenceInteractor.getProfileVisibilityStatuses().getOrElse { throw IllegalStateException(it) }
            .map { option -> ProfileVisibilityOption(option.code, option.value) }
    }

    override suspend fun findVisibilityOption(list: List<ProfileVisibilityOption>): ProfileVisibilityOption? {
        // Returns null unless the device id ends with the current country code, ignoring case, as
        // the profile's visibility interactor checks it.
        if (!behaviorRepository.getDeviceId()
                .endsWith(LocationUtils.getCountryCode(), ignoreCase = true)
        ) return null
        // find returns the first option in list order whose id matches; an empty list or no match
        // gives null.
        val penc = list.find { option -> ProfileVisibilityOption.matches(option.id) }
        return penc
    }
}
