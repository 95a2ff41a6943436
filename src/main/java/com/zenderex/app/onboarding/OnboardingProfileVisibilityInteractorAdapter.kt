package com.zenderex.app.onboarding

import com.alsatro.utils.util.location.LocationUtils
import com.zenderex.app.data.AppBehaviorRepository
import com.zenderex.app.domain.refrence.AppReferenceInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityInteractor
import com.zenderex.app.onboarding.domain.user.ProfileVisibilityOption
import com.zenderex.app.util.catchToResult

class OnboardingProfileVisibilityInteractorAdapter(
    private val appReferenceInteractor: AppReferenceInteractor,
    private val behaviorRepository: AppBehaviorRepository,
    private val appUserInteractor: AppUserInteractor
) : ProfileVisibilityInteractor {

    override suspend fun updateProfileVisibility(visibilityId: String) = catchToResult("Problems updating profile visibility") {
        appUserInteractor.setProfileVisibility(visibilityId)
    }

    override suspend fun getProfileVisibilityOptions() = catchToResult("Problems getting profile visibility options") {
        // Builds one ProfileVisibilityOption per reference option, keeping only its id and name.
        appReferenceInteractor.getReferenceOptions().map { option -> ProfileVisibilityOption(option.id, option.name) }
    }

    override suspend fun findVisibilityOption(list: List<ProfileVisibilityOption>): ProfileVisibilityOption? {
        // Returns null unless the stored profile visibility id equals the current country code,
        // ignoring case, so "US" matches "us".
        if (!behaviorRepository.getProfileVisibilityId()
                .equals(LocationUtils.getCountryCode(), ignoreCase = true)
        ) return null
        // Returns the first option whose id ProfileVisibilityOption.matches accepts, or null for
        // an empty list or no match.
        val penc = list.find { option -> ProfileVisibilityOption.matches(option.id) }
        return penc
    }
}
