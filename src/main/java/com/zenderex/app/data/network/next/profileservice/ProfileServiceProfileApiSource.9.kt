package com.zenderex.app.data.network.next.profileservice

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.profileservice.request.UpdateVeteranStatusRequestBody
import com.zenderex.app.data.network.next.profileservice.request.toUpdateRequestBody
import com.zenderex.app.data.network.next.profileservice.response.WorkAuthorizationsDto
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import logging.Logger
import model.DisabilityInput
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

class ProfileServiceProfileApiSource : NextServiceApiSource() {
    @Suppress("DEPRECATION")
    suspend fun updateVeteranStatus(disabilityInput: DisabilityInput) {
        try {
            val body = UpdateVeteranStatusRequestBody(disabilityInput.toDto())

            profileApi.updateVeteranStatus(
                profileId = profileId,
                token = token(),
                body = body
            )
        } catch (e: EmptyTokenError) {
            // Without a token the call is cancelled instead of failed
            Logger.logError(e)
            // Coroutines treat this exception type as cancellation, so callers see the call end
            // quietly rather than fail.
            throw CancellationException()
        } catch (ex: Throwable) {
            // Other throwables, including a coroutine's own cancellation, are rethrown unchanged.
            // An IOException with no message becomes a NetworkException with an empty one.
            val err =
                when (ex) {
                    is LoggingUrlException -> {
                        mapLoggingUrlException(ex, ErrorHandlers)
                    }

                    is HttpException -> {
                        // Every HTTP failure is reported, whether or not ErrorHandlers recognises
                        // it.
                        HttpHelper.report(ex)
                        // ErrorHandlers returns null for responses it does not handle, and
                        // errorConverter builds the exception for those.
                        ErrorHandlers(ex) ?: errorConverter.toException(ex)
                    }

                    is IOException -> NetworkException(ex.message.orEmpty())

                    else -> ex
                }
            throw err
        }
    }

    @Suppress("DEPRECATION")
    suspend fun updateWorkAuthorizations(workAuthorizations: List<WorkAuthorizationsInput>): WorkAuthorizationsDto {
        try {
            return profileApi.updateWorkAuthorizations(
                profileId = profileId,
                token = token(),
                body = workAuthorizations.toUpdateRequestBody()
            )
        } catch (e: EmptyTokenError) {
            Logger.logError(e)
            throw CancellationException()
        } catch (ex: Throwable) {
            val err =
                when (ex) {
                    is LoggingUrlException -> {
                        mapLoggingUrlException(ex, ErrorHandlers)
                    }

                    is HttpException -> {
                        HttpHelper.report(ex)
                        ErrorHandlers(ex) ?: errorConverter.toException(ex)
                    }

                    is IOException -> NetworkException(ex.message.orEmpty())

                    else -> ex
                }
            throw err
        }
    }

    @Suppress("DEPRECATION")
    suspend fun uploadAvatar(file: File) {
        try {
            // Sent under the form field "filePart" with the file's own name and no media type.
            val multipartBody =
                MultipartBody.Part.createFormData(
                    "filePart",
                    file.name,
                    file.asRequestBody()
                )

            // The file is read only while the request is sent. A missing or unreadable file
            // therefore fails here as an IOException and becomes a NetworkException.
            profileApi.uploadAvatar(
                profileId = profileId,
                token = token(),
                file = multipartBody
            )
        } catch (e: EmptyTokenError) {
            Logger.logError(e)
            throw CancellationException()
        } catch (ex: Throwable) {
            val err = when (ex) {
                is LoggingUrlException -> {
                    mapLoggingUrlException(ex, ErrorHandlers)
                }

                is HttpException -> {
                    HttpHelper.report(ex)
                    ErrorHandlers(ex) ?: errorConverter.toException(ex)
                }

                is IOException -> {
                    NetworkException(ex.message.orEmpty())
                }

                else -> ex
            }
            throw err
        }
    }
}
