package com.zenderex.app.onboarding.domain.user

import result.Result

/**
 * The profile visibility step of onboarding: the options offered, the one preselected, and the
 * update of the user's choice. A failure carries nothing (it is reported where it happens).
 */
interface ProfileVisibilityInteractor {

    suspend fun updateProfileVisibility(visibilityId: String): Result<Any, Unit>

    suspend fun getProfileVisibilityOptions(): Result<List<ProfileVisibilityOption>, Unit>

    suspend fun findVisibilityOption(list: List<ProfileVisibilityOption>): ProfileVisibilityOption?
}
