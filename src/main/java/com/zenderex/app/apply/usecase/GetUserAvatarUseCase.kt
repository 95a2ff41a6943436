package com.zenderex.app.apply.usecase

import image.AuthorizedImageUrl

/**
 * The signed-in user's avatar image, or null when there is none or it can't be had.
 */
interface GetUserAvatarUseCase {
    suspend fun execute(): AuthorizedImageUrl?
}
