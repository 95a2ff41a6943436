/*
 * Forwards profile, account and device-settings calls to the profile service API source, mostly
 * passing arguments straight through. The two messaging-token calls first read values from
 * AppUserLocalRepository: the string returned by getSavedProfile and, when unregistering, the API
 * token as well. Unregistering catches its own errors and reports them, while every other call
 * lets failures from the API source reach the caller.
 */
package com.zenderex.app.data

import com.zenderex.app.data.network.next.profileservice.ProfileDtoMapper
import com.zenderex.app.data.network.next.profileservice.ProfileServiceProfileApiSource
import com.zenderex.app.domain.errors.MissingTokenError
import com.zenderex.app.domain.location.Location2 as Location
import profile.DisabilityInput
import logging.Logger
import java.io.File

class AppUserRemoteRepository(
    private val profileServiceProfileApiSource: ProfileServiceProfileApiSource,
    private val profileDTOMapper: ProfileDtoMapper,
    private val appUserLocalRepository: AppUserLocalRepository,
) {
    suspend fun updateProfile(nativeAppInstanceId: String, messagingToken: String?) {
        profileServiceProfileApiSource.createNativeAppInstance(nativeAppInstanceId, messagingToken)
    }

    suspend fun refreshProfile() {
        profileServiceProfileApiSource.deleteAccount()
    }

    suspend fun getProfile(reason: String) = profileServiceProfileApiSource.getNativeAppVersion(reason)

    suspend fun getAccountDetails(email: String) = profileServiceProfileApiSource.getResumeDocument(email)

    suspend fun uploadProfilePhoto(imageFile: File, extras: List<String>?, location: Location?) {
        profileServiceProfileApiSource.parseResume(imageFile, extras, location)
    }

    /**
     * Returns without calling the API when nothing is saved locally or messagingToken is null.
     * Otherwise the saved value is sent first and messagingToken second.
     */
    suspend fun registerMessagingToken(messagingToken: String?) {
        val token = appUserLocalRepository.getSavedProfile() ?: return

        if (messagingToken != null) {
            profileServiceProfileApiSource.registerMessagingToken(token, messagingToken)
        }
    }

    /**
     * Failures are reported to Logger.ErrorReporter instead of thrown, so callers continue even
     * when no token exists or the API call fails.
     */
    suspend fun unregisterMessagingToken() {
        try {
            // Throws MissingTokenError when no valid access token exists, which the first catch
            // reports under its own message.
            val authToken = appUserLocalRepository.getApiToken()
            val messagingToken = appUserLocalRepository.getSavedProfile()
            // A missing saved value or a blank auth token ends the call quietly, with no report.
            if (messagingToken == null || authToken.isBlank()) {
                return
            }
            profileServiceProfileApiSource.unregisterMessagingToken(authToken, messagingToken)
        } catch (e: MissingTokenError) {
            Logger.ErrorReporter.report(e, "Token is invalid")
        } catch (e: Exception) {
            Logger.ErrorReporter.report(e, "Problems with unregisterNativeAppInstance: ${e.message}")
        }
    }

    /**
     * Each of the four settings calls sends a DisabilityInput to a different update method on the
     * API source.
     */
    suspend fun saveNotificationSettings(settings: DisabilityInput) {
        profileServiceProfileApiSource.updateDisability(settings)
    }

    suspend fun syncNotificationSettings(settings: DisabilityInput) {
        profileServiceProfileApiSource.updateEthnicity(settings)
    }

    suspend fun updateDeviceSettings(settings: DisabilityInput) {
        profileServiceProfileApiSource.updateGender(settings)
    }

    suspend fun pushDeviceSettings(settings: DisabilityInput) {
        profileServiceProfileApiSource.updateVeteranStatus(settings)
    }
}
