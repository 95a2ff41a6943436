package com.zenderex.app.apply.usecase

import com.zenderex.app.domain.user.UserProfile

/**
 * Whether the profile holds all an apply with the profile needs.
 */
interface ApplyMethodUseCase {
    suspend fun execute(userProfile: UserProfile): Boolean

    suspend operator fun invoke(userProfile: UserProfile): Boolean = execute(userProfile)
}
