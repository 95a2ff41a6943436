package com.zenderex.app.profile.domain

import arrow.core.Either
import visibility.ProfileVisibilityOption
import visibility.ProfileVisibilityStatusModelSMB

/**
 * The profile's visibility to recruiters and the statuses it may take.
 */
interface ProfileVisibilityInteractor {

    suspend fun isProfileVisibilityPrivate(): Either<ProfileVisibilityNotFound, Boolean>

    suspend fun getProfileVisibilityStatuses(): Either<String, List<ProfileVisibilityStatusModelSMB>>

    suspend fun getProfileVisibilityStatuses2(): Either<String, List<ProfileVisibilityOption>>

    suspend fun findMatchingVisibility(list: List<ProfileVisibilityStatusModelSMB>): ProfileVisibilityStatusModelSMB?
}

/**
 * The stored profile has no visibility status.
 */
data object ProfileVisibilityNotFound
