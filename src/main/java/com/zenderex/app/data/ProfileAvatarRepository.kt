package com.zenderex.app.data

import android.graphics.Bitmap
import image.AuthorizedImageUrl

/**
 * The signed-in user's profile picture.
 */
interface ProfileAvatarRepository {

    /**
     * Where the picture is loaded from, with the header that authorizes the request.
     */
    suspend fun getAvatar(): AuthorizedImageUrl

    suspend fun deleteAvatar()

    /**
     * Uploads [bitmap], compressed in [compressFormat] at [quality] (0-100).
     */
    suspend fun uploadAvatar(bitmap: Bitmap, quality: Int, compressFormat: Bitmap.CompressFormat)
}
