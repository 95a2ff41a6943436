/*
 * Manages a user's resume document by pairing profile-service API calls with updates to the
 * profile held by ProfileInteractor. Upload and delete call the API first, then read the profile,
 * copy it with the new or cleared resume and save it back. Read-only calls only inspect the stored
 * profile. Upload, delete, generate and parse log any exception and return Result.Failure. Upload
 * and parse map three known exception types to specific error codes and anything else to OTHER.
 */
package com.zenderex.app.onboarding.domain.documents

import result.Result
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.data.network.next.profileservice.ResumeDocumentEntity as Resume
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.domain.user.exception.InvalidResumeException
import com.zenderex.app.domain.user.exception.PayloadTooLargeException
import com.zenderex.app.domain.user.exception.UnsupportedContentTypeException
import com.zenderex.app.onboarding.domain.user.ResumeDocumentError
import com.zenderex.app.onboarding.domain.user.ResumeError
import com.zenderex.app.profile.domain.ProfileInteractor
import logging.Logger
import java.io.File

class DocumentsInteractorImpl internal constructor(
    private val profileInteractor: ProfileInteractor,
    private val profileApiSource: ProfileServiceProfileApiSource,
    private val appUserInteractor: AppUserInteractor,
    private val sharedPreferencesSource: SharedPreferencesSource,
) : DocumentsInteractor {

    companion object

    /**
     * Turns a failed profile lookup into a thrown NullPointerException, so the caller's try block
     * ends in its generic Exception catch.
     */
    private fun Result<UserProfile, Unit>.unwrapProfile(): UserProfile {
        return when (this) {
            is Result.Success -> this.value
            is Result.Failure -> throw NullPointerException("Profile cannot be null!")
        }
    }

    override suspend fun uploadResumeDocument(fileName: String): Result<Resume, ResumeDocumentError> {
        return try {
            // The remote upload runs before the profile is read. If the lookup or save then
            // throws, the caller gets OTHER even though the upload call already returned.
            val resume = profileApiSource.uploadResumeDocument(fileName)

            val profileResult = profileInteractor.getProfile()
            val userProfile = profileResult.unwrapProfile()

            // userProfile cannot be null!
            var updatedUserProfile: UserProfile = userProfile.copy(
                resume = resume,
            )

            // The saved profile carries the resume returned by the API, which is the same object
            // returned in the Success below.
            profileInteractor.saveProfile(updatedUserProfile)

            Result.Success(resume)
        } catch (e: PayloadTooLargeException) {
            Logger.logError(e, "There was an error uploading resume document: payload too large")
            Result.Failure(ResumeDocumentError.PAYLOAD_TOO_LARGE)
        } catch (e: UnsupportedContentTypeException) {
            Logger.logError(e, "There was an error uploading resume document: unsupported content type")
            Result.Failure(ResumeDocumentError.UNSUPPORTED_CONTENT_TYPE)
        } catch (e: InvalidResumeException) {
            Logger.logError(e, "There was an error uploading resume document: invalid resume")
            Result.Failure(ResumeDocumentError.INVALID_RESUME)
        } catch (e: Exception) {
            Logger.logError(e, "There was an error uploading resume document")
            Result.Failure(ResumeDocumentError.OTHER)
        }
    }

    override suspend fun getResumeDocument(): Result<Resume?, Unit> {
        val result = profileInteractor.getProfile()

        // A successful lookup can still yield null when the profile has no resume. A failed lookup
        // is returned unchanged.
        return when (result) {
            is Result.Success -> {
                Result.Success(result.value.resume)
            }

            is Result.Failure -> result
        }
    }

    override suspend fun deleteResumeDocument(): Result<Unit, Unit> {
        try {
            profileApiSource.deleteResumeDocument()

            val profileResult = profileInteractor.getProfile()

            // A failed lookup throws here, after the remote delete has already been called, and
            // ends as Failure(Unit).
            val userProfile = profileResult.unwrapProfile()

            val updatedUserProfile = userProfile.copy(
                resume = null
            )

            profileInteractor.saveProfile(updatedUserProfile)

            // Runs only if the API delete and the profile save both completed without throwing.
            sharedPreferencesSource.setApplyType("WITH_PROFILE")

        } catch (e: Exception) {
            Logger.logError(e, "There was an error deleting resume document")
            return Result.Failure(Unit)
        }

        return Result.Success(Unit)
    }

    override suspend fun hasDocument(): Boolean {
        val result = profileInteractor.getProfile()

        // A failed profile lookup reads as false, the same answer as a profile without a document.
        return if (result is Result.Success) {
            result.value.hasResumeDocument()
        } else {
            false
        }
    }

    override suspend fun generateResume(): Result<java.net.URI, Unit> {
        try {
            val profile = profileInteractor.getProfile().unwrapProfile()
            val resume = profileApiSource
                .generateResume("${profile.firstName} ${profile.lastName} - Acme resume.pdf")

            return Result.Success(resume)
        } catch (e: Exception) {
            Logger.logError(e, "There was an error generating resume")
            return Result.Failure(Unit)
        }
    }

    override suspend fun parseResume(file: File): Result<Unit, ResumeError> {
        return try {
            // Whatever this call returns is discarded. Only a thrown exception changes the
            // outcome.
            appUserInteractor.parseResume(file)
            Result.Success(Unit)
        } catch (e: PayloadTooLargeException) {
            Logger.logError(e, "There was an error uploading resume: payload too large")
            Result.Failure(ResumeError.PAYLOAD_TOO_LARGE)
        } catch (e: UnsupportedContentTypeException) {
            Logger.logError(e, "There was an error uploading resume: unsupported content type")
            Result.Failure(ResumeError.UNSUPPORTED_CONTENT_TYPE)
        } catch (e: InvalidResumeException) {
            Logger.logError(e, "There was an error uploading resume: invalid resume")
            Result.Failure(ResumeError.INVALID_RESUME)
        } catch (e: Exception) {
            Logger.logError(e, "Problems parsing resume")
            Result.Failure(ResumeError.OTHER)
        }
    }
}
