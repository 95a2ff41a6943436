/*
 * Loads the user's profile avatar from the repository, turning any thrown Exception into a null
 * result.
 */
package com.zenderex.app.apply.usecase

import image.AuthorizedImageUrl as ProfileAvatar
import com.zenderex.app.data.ProfileAvatarRepository

class GetUserAvatarUseCaseImpl(
    private val profileAvatarRepository: ProfileAvatarRepository
) : GetUserAvatarUseCase {

    override suspend fun execute(): ProfileAvatar? {
        return try {
            profileAvatarRepository.getAvatar()
        } catch (ignored: Exception) {
            // The error is neither rethrown nor logged.
            null
        }
    }
}
