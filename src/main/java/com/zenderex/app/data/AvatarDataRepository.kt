/*
 * Supplies an authorized avatar image request and manages image files for avatar editing.
 * getAvatarData builds the avatar endpoint URL from the configured base URL, the API key and a new
 * fingerprint. It then gets an auth token and pairs the URL with an Authorization Bearer header.
 * saveBitmapToFile compresses a bitmap into a file from the provider, and deleteFile removes a
 * file.
 */
package com.zenderex.app.data

import android.graphics.Bitmap
import android.net.Uri

import com.zenderex.app.domain.authentication.AuthTokenUseCase
import com.zenderex.app.domain.settings.SettingsRepository
import com.zenderex.app.onboarding.domain.avatarediting.ImageFileProvider
import image.AuthorizedImageUrl as Header
import fingerprint.FingerprintCreator

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AvatarDataRepository(
    private val apiEnvironment: SettingsRepository,
    private val apiKey: String,
    private val authTokenUseCase: AuthTokenUseCase,
    private val fingerprintCreator: FingerprintCreator,
    private val imageFileProvider: ImageFileProvider,
) {

    suspend fun getAvatarData(): Header {
        val url = buildAvatarUrl()
        val authToken = authTokenUseCase.execute()
        return Header(url, "Authorization", "Bearer $authToken")
    }

    @Throws(IOException::class)
    fun saveBitmapToFile(
        bitmap: Bitmap,
        quality: Int,
        compressFormat: Bitmap.CompressFormat,
    ): File {
        val file = imageFileProvider.createImageFile()
        // The bitmap is compressed into memory first and then written in one call. use closes the
        // stream even if write throws, and an IOException reaches the caller.
        val bos = ByteArrayOutputStream()
        bitmap.compress(compressFormat, quality, bos)
        val fos = FileOutputStream(file)
        fos.use { fos.write(bos.toByteArray()) }
        return file
    }

    fun deleteFile(file: File) {
        file.delete()
    }

    private fun buildAvatarUrl(): String {
        // Gives the base URL plus /v2/me/avatar, with apikey and fingerprintId query parameters
        // encoded by Uri.Builder. A new fingerprint is created on each call.
        return Uri.parse(apiEnvironment.getBaseUrl())
            .buildUpon()
            .appendPath("v2")
            .appendPath("me")
            .appendPath("avatar")
            .appendQueryParameter("apikey", apiKey)
            .appendQueryParameter("fingerprintId", fingerprintCreator.create())
            .toString()
    }

}
