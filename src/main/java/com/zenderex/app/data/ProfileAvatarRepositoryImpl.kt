/*
 * Provides the signed-in user's profile avatar: it builds an authorized image URL for reading it,
 * and it wraps the profile API source's delete and upload calls. Upload first compresses the
 * bitmap into a temporary file from the image file provider, sends that file, and then deletes it.
 * Service errors and I/O errors become the domain's photo exceptions, while coroutine cancellation
 * is rethrown unchanged.
 */
package com.zenderex.app.data

import android.graphics.Bitmap
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.domain.authentication.AuthTokenUseCase
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.onboarding.domain.avatarediting.ImageFileProvider
import com.zenderex.app.onboarding.domain.user.exceptions.RemovePhotoException
import com.zenderex.app.onboarding.domain.user.exceptions.UploadPhotoException
import fingerprint.FingerprintCreator
import image.AuthorizedImageUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException

class ProfileAvatarRepositoryImpl(
    private val apiEnvironment: ApiEnvironment,
    private val apiKey: String,
    private val authTokenUseCase: AuthTokenUseCase,
    private val fingerprintCreator: FingerprintCreator,
    private val imageFileProvider: ImageFileProvider,
    private val profileApiSource: ProfileServiceProfileApiSource
) : ProfileAvatarRepository {

    override suspend fun getAvatar(): AuthorizedImageUrl {
        val avatarUrl = buildAvatarUrl()
        // A fresh token is fetched on every call, and it is returned together with the header name
        // so the image request can carry it.
        val authorization = "Bearer ${authTokenUseCase.execute()}"
        return AuthorizedImageUrl(
            avatarUrl,
            "Authorization",
            authorization
        )
    }

    override suspend fun deleteAvatar() {
        try {
            profileApiSource.deleteAvatar()
        } catch (e: NextServiceException) {
            throw RemovePhotoException()
        } catch (e: CancellationException) {
            throw e
        }
    }

    override suspend fun uploadAvatar(
        bitmap: Bitmap,
        quality: Int,
        compressFormat: Bitmap.CompressFormat
    ) {
        try {
            // Compression sits inside the outer try, so an IOException from creating or writing
            // the file also becomes UploadPhotoException.
            val file = compressToFile(bitmap, quality, compressFormat)
            try {
                profileApiSource.uploadAvatar(file)
            } finally {
                // The temporary file is deleted once the upload call returns or fails.
                deleteFile(file)
            }
        } catch (e: NextServiceException) {
            throw UploadPhotoException()
        } catch (e: IOException) {
            throw UploadPhotoException()
        } catch (e: CancellationException) {
            throw e
        }
    }

    private fun buildAvatarUrl(): String =
        apiEnvironment.baseUrl.toHttpUrl().newBuilder()
            .addPathSegments("v3/me/avatar")
            .addQueryParameter("apikey", apiKey)
            .addQueryParameter("fingerprintId", fingerprintCreator.create())
            .build()
            .toString()

    private fun compressToFile(
        bitmap: Bitmap,
        quality: Int,
        compressFormat: Bitmap.CompressFormat
    ): File {
        val imageFile = imageFileProvider.createImageFile()
        val imageStream = ByteArrayOutputStream()
        // The image is encoded in memory first and then written in one step. Android treats
        // quality as 0 to 100, and lossless formats such as PNG ignore it.
        bitmap.compress(compressFormat, quality, imageStream)
        // use closes the stream even when write throws, so the file handle is not left open.
        FileOutputStream(imageFile).use { outputStream ->
            outputStream.write(imageStream.toByteArray())
        }
        return imageFile
    }

    private fun deleteFile(imageFile: File) {
        // File.delete reports failure by returning false rather than throwing, so a failed delete
        // leaves the file in place without an error.
        imageFile.delete()
    }
}
