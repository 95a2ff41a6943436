package com.zenderex.app.data.network.next.profileservice

import com.alsatro.utils.files.FileHelper
import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import com.google.gson.Gson
import language.AppLanguageDataSource
import logging.Logger
import model.EducationItem
import model.ExperienceItem
import mapper.ApplyOptionsMapper

import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.HttpException

class ProfileServiceProfileApiSource constructor(
    private val profileId: String,
    private val profileApi: ProfileApi,
    private val localStore: ProfileLocalStore,
    private val addressMapper: ProfileDtoMapper,
    private val fileHelper: FileHelper,
    private val errorHandler: AppLanguageDataSource,
    private val gson: Gson,
) : NextServiceApiSource() {

    companion object

    suspend fun uploadResumeDocument(resume: String): ResumeDocumentEntity? {
        // Only the first API error's message is used. When there is none, the mapper yields null
        // and the shared errorConverter builds the error instead.
        val errorMapper: (HttpException) -> Throwable? = { error ->
            activeApiError(
                error,
                gson
            )?.errors?.firstOrNull()?.message?.let { ProfileUploadResumeException(it) }
        }
        return try {
            // The resume is copied locally before upload. If the copy fails, the
            // NullPointerException reaches the generic catch and is rethrown unchanged through the
            // else branch.
            val file = fileHelper.copyToLocalStorage(resume)
                ?: throw NullPointerException("resume is null, copy to local storage failure")
            // The body is always sent as application/pdf, whatever the copied file holds.
            val requestFile = file.asRequestBody("application/pdf".toMediaType())

            // The multipart field is named "document", and the file name comes from the local
            // copy, not the input path.
            val part = MultipartBody.Part.createFormData(
                "document",
                file.name,
                requestFile
            )

            addressMapper.map(
                localStore.uploadDocument(
                    profileId,
                    requireToken(),
                    part
                )
            )
        } catch (error: EmptyTokenError) {
            Logger.logError(error)
            // A missing token is logged and surfaced as cancellation instead of an error. This
            // branch must stay above the Throwable catch, or the token error would be rethrown
            // unchanged.
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> handleLoggingUrlException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(error)
                    // A specific mapping wins; otherwise the shared converter builds the error.
                    errorMapper(error) ?: errorConverter.convert(error)
                }
                is IOException -> NetworkException(error.message ?: "")
                else -> error
            }
        }
    }

    suspend fun createEducation(education: EducationItem): EducationItem? {
        // There is no endpoint-specific mapping, so HTTP failures always go through
        // errorConverter.
        val errorMapper: (HttpException) -> Throwable? = { null }
        return try {
            ApplyOptionsMapper.toEducation(
                profileApi.postEducation(
                    profileId = profileId,
                    token = requireToken(),
                    body = ApplyOptionsMapper.toEducationRequest(education)
                )
            )
        } catch (error: EmptyTokenError) {
            Logger.logError(error)
            throw CancellationException()
        } catch (error: Throwable) {
            // Failures with no message become a NetworkException with an empty string.
            throw when (error) {
                is LoggingUrlException -> handleLoggingUrlException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(error)
                    errorMapper(error) ?: errorConverter.convert(error)
                }
                is IOException -> NetworkException(error.message ?: "")
                else -> error
            }
        }
    }

    suspend fun createExperience(experience: ExperienceItem): ExperienceItem? {
        val errorMapper: (HttpException) -> Throwable? = { null }
        return try {
            ApplyOptionsMapper.toExperience(
                profileApi.postExperience(
                    profileId = profileId,
                    token = requireToken(),
                    body = ApplyOptionsMapper.toExperienceRequest(experience)
                )
            )
        } catch (error: EmptyTokenError) {
            Logger.logError(error)
            throw CancellationException()
        } catch (error: Throwable) {
            throw when (error) {
                is LoggingUrlException -> handleLoggingUrlException(error, errorMapper)
                is HttpException -> {
                    HttpHelper.onHttpException(error)
                    errorMapper(error) ?: errorConverter.convert(error)
                }
                is IOException -> NetworkException(error.message ?: "")
                else -> error
            }
        }
    }
}
