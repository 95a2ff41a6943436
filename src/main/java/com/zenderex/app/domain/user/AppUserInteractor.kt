/*
 * Coordinates the signed-in user's account lifecycle on top of the profile, local and remote user
 * repositories. Each demographic update sends its input to the remote repository, then writes the
 * matching id into the cached profile. The sign-out and delete flows clear notifications, make a
 * remote call and reset the app mode to Guest, and their finally blocks always wipe local user
 * data. Push messaging registration is gated on the profile's notification opt-ins containing
 * "1008". The remaining methods read or save tokens, credentials and resume data.
 */
package com.zenderex.app.domain.user

import appmode.AppModeOption as AppMode
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.domain.AppliedJobsRepository
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.data.AppUserLocalRepository
import com.zenderex.app.data.AppUserRemoteRepository
import com.zenderex.app.data.auth.AppAuthenticationRepository
import com.zenderex.app.data.file.FileDataSource
import com.zenderex.app.domain.authentication.AuthTokenUseCase
import com.zenderex.app.domain.errors.MissingTokenError
import com.zenderex.app.domain.user.exception.FetchingProfileException
import com.zenderex.app.jobs.liked.LikedJobsRepository
import com.zenderex.app.optins.domain.repositories.OptInsRepository
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.util.catchToResult
import result.Result
import result.unwrap as getValueOrNull
import profile.DisabilityInput
import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import logging.Logger
import notification.InAppNotificationManager
import java.io.File
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * Holds no mutable state of its own, so every result comes from the injected repositories.
 * appVersionName is the only plain value, and updateNativeAppVersion compares it with the server's
 * copy.
 */
class AppUserInteractor(
    private val appModeInteractor: AppModeInteractor,
    private val appUserRemoteRepository: AppUserRemoteRepository,
    private val jobSearchRepository: AppJobSearchRepository,
    private val appFileRepository: FileDataSource,
    private val appAuthenticationRepository: AppAuthenticationRepository,
    private val optinsRepository: OptInsRepository,
    private val appVersionName: String,
    private val authTokenUseCase: AuthTokenUseCase,
    private val inAppNotificationManager: InAppNotificationManager,
    private val eventBus: AnalyticsTracker,
    private val profileInteractor: ProfileInteractor,
    private val appUserLocalRepository: AppUserLocalRepository,
    private val likedRepository: LikedJobsRepository,
    private val appliedJobsRepository: AppliedJobsRepository
) {

    suspend fun getUserProfile(): Result<UserProfile, Unit> = profileInteractor.getProfile()
    suspend fun saveProfile(profile: UserProfile) = profileInteractor.saveProfile(profile)
    suspend fun signOutUser() = appUserRemoteRepository.unregisterMessagingToken()
    /**
     * The remote call runs before the profile is read, so it has already gone out even if the
     * profile is missing. In that case the !! throws inside the catchToResult block, and the new
     * disability id is never saved locally.
     */
    suspend fun updateDisability(disability: DisabilityInput) = catchToResult("Problems with updating disability: $disability") {
        appUserRemoteRepository.saveNotificationSettings(disability)
        val profile = getProfile()!!
        profileInteractor.saveProfile(profile.copy(demographics = profile.demographics.copy(disability = disability.id)))
    }

    /**
     * Follows the same order as updateDisability: remote call, cached profile read with !!, then a
     * copy that changes only demographics.ethnicity.
     */
    suspend fun updateEthnicity(ethnicity: DisabilityInput) =
        catchToResult("Problems with updating ethnicity: $ethnicity") {
            appUserRemoteRepository.syncNotificationSettings(ethnicity)
            val profile = getProfile()!!
            profileInteractor.saveProfile(profile.copy(demographics = profile.demographics.copy(ethnicity = ethnicity.id)))
        }

    /**
     * Only demographics.gender is replaced in the copied profile, and the other demographic fields
     * are kept as they were.
     */
    suspend fun updateGender(gender: DisabilityInput) = catchToResult("Problems with updating gender: $gender") {
        appUserRemoteRepository.updateDeviceSettings(gender)
        val profile = getProfile()!!
        profileInteractor.saveProfile(profile.copy(demographics = profile.demographics.copy(gender = gender.id)))
    }

    /**
     * If the app version stored for the user on the server differs from the version being used, we want to update it
     */
    suspend fun updateNativeAppVersion() {
        // The token, the local messaging value and the profile are all read before the null check,
        // so these reads happen even when the method then returns early.
        val authToken = authTokenUseCase.execute()
        val userId = appUserLocalRepository.getMessagingToken()
        val currentUser = getProfile()
        if (userId == null || authToken.isNullOrBlank()) {
            return
        }
        val appVersionUserServer = appUserRemoteRepository.getProfile(userId)
        // A differing server value leads to one of two paths. With opt-in "1008" on the cached
        // profile, the messaging token is registered again. Otherwise, including when there is no
        // cached profile at all, signOutUser unregisters it.
        if (appVersionUserServer != appVersionName) {
            val remoteAlerts = currentUser?.notifications
            if (currentUser != null && remoteAlerts?.optIns?.contains("1008") == true) registerMessagingTokenForUser() else signOutUser()
        }
    }

    /**
     * Same pattern as the other demographic updates, applied to demographics.veteranStatus.
     */
    suspend fun updateVeteranStatus(veteranStatus: DisabilityInput) =
        catchToResult("Problems with updating veteran status: $veteranStatus") {
            appUserRemoteRepository.pushDeviceSettings(veteranStatus)
            val profile = getProfile()!!
            profileInteractor.saveProfile(profile.copy(demographics = profile.demographics.copy(veteranStatus = veteranStatus.id)))
        }

    private suspend fun resetAppMode() {
        appModeInteractor.setAppMode(AppMode.Guest)
    }

    private fun clearNotifications() {
        inAppNotificationManager.clearAll()
    }

    /**
     * If no messaging token is stored locally, nothing is sent or saved. The settings value is
     * passed only when enableMessaging is true, otherwise null goes to updateProfile.
     */
    private suspend fun createNativeAppInstance(userId: String, enableMessaging: Boolean) {
        val token = appUserLocalRepository.getMessagingToken()
        val messagingToken = if (enableMessaging) appUserLocalRepository.getMessagingSettings() else null
        token?.let {
            appUserRemoteRepository.updateProfile(it, messagingToken)
            appUserLocalRepository.saveApiToken(it)
            appUserLocalRepository.saveRefreshToken(userId)
        }
    }

    /**
     * Non-cancellation failures are reported and swallowed. This lets performFullUserAccountDelete
     * still reset the app mode afterwards. Cancellation is rethrown so coroutine cancellation
     * keeps propagating.
     */
    private suspend fun deleteAccount() {
        try {
            appUserRemoteRepository.refreshProfile()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Logger.ErrorReporter.report(exception, "Problems with delete account: ${exception.message}")
        }
    }

    /**
     * The steps run in order without individual guards. An exception from any step before
     * clearAuthState propagates and skips the steps after it, including the analytics event.
     */
    suspend fun clearUserLocalData() {
        profileInteractor.clearProfile()
        appUserLocalRepository.clearPreferences()
        jobSearchRepository.clearAllSearchHistory()
        appFileRepository.clearUserFiles()
        likedRepository.clear()
        appliedJobsRepository.clear()
        eventBus.publish(UserPropertiesClearedEvent())
        kotlin.runCatching {
            appAuthenticationRepository.clearAuthState()
        }.onFailure {
            Logger.ErrorReporter.report(it)
            if (it is CancellationException) throw it
        }
    }

    /**
     * Failures to enable the opt-in are reported with the message only and not rethrown, so
     * callers cannot tell that the call failed.
     */
    suspend fun enablePushNotifications() {
        try {
            optinsRepository.enableOptin("1008")
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: java.lang.Exception) {
            Logger.ErrorReporter.report("Problems with enabling push notifications: ${exception.message}")
        }
    }

    suspend fun getAuthToken(): String? {
        return authTokenUseCase.execute()
    }

    /**
     * A missing profile or resume makes getUploadedResumeFilename throw. That exception is raised
     * inside catchToResult with the given message.
     */
    suspend fun getResumeDocument(): Result<URI, Unit> {
        return catchToResult("error fetching resume contents") {
            appUserRemoteRepository.getAccountDetails(getUploadedResumeFilename())
        }
    }

    @Throws(FetchingProfileException::class)
    suspend fun hasUserProfileUpdateBeenSuccessful(): Boolean {
        // Fetches the profile again rather than reading the cached one. A fetch failure is turned
        // into FetchingProfileException instead of returning false.
        return when (val profileResult = profileInteractor.fetchProfile()) {
            is Result.Success -> profileResult.value.isBasicInfoComplete()
            is Result.Failure -> throw FetchingProfileException()
        }
    }

    /**
     * With backendOnly=false, the result is the local auth state alone. With true, it also needs a
     * non-blank API token. For example, a stored auth state of true with a token of " " gives
     * false.
     */
    suspend fun isSignedIn(backendOnly: Boolean): Boolean {
        val userSignedIn = appUserLocalRepository.getAuthState()
        return if (backendOnly) {
            try {
                // getApiToken() may throw MissingTokenError, which is treated the same as not being signed
                // in.
                val hasApiToken = appUserLocalRepository.getApiToken().isNotBlank()
                userSignedIn && hasApiToken
            } catch (error: MissingTokenError) {
                false
            }
        } else {
            userSignedIn
        }
    }

    /**
     * A null profile still uploads the file, with an empty work authorization list and a null
     * location. The fetchProfile result that follows is not used here.
     */
    suspend fun parseResume(file: File) {
        getProfile().let {
            appUserRemoteRepository.uploadProfilePhoto(file, it?.workAuthorization?.map { authorization -> authorization.identifier } ?: emptyList(), it?.location)
            profileInteractor.fetchProfile()
        }
    }

    /**
     * clearUserLocalData sits in finally, so local data is wiped on success, on a reported failure
     * and on cancellation alike.
     */
    suspend fun performFullUserAccountDelete() {
        try {
            clearNotifications()
            deleteAccount()
            resetAppMode()
        } catch (exception: CancellationException) {
            Logger.ErrorReporter.log(exception)
            throw exception
        } catch (exception: Exception) {
            Logger.ErrorReporter.report(exception, "Problems with performFullUserAccountDelete: ${exception.message}")
        } finally {
            clearUserLocalData()
        }
    }

    /**
     * Mirrors performFullUserAccountDelete, but unregisters the messaging token instead of calling
     * deleteAccount.
     */
    suspend fun performFullUserAccountSignOut() {
        try {
            clearNotifications()
            signOutUser()
            resetAppMode()
        } catch (exception: CancellationException) {
            Logger.ErrorReporter.log(exception)
            throw exception
        } catch (exception: Exception) {
            Logger.ErrorReporter.report(
                exception,
                "Problems with performFullUserAccountSignOut: ${exception.message}"
            )
        } finally {
            clearUserLocalData()
        }
    }

    suspend fun registerMessagingTokenForUser() {
        // Reads the token from local messaging settings and registers it without checking the
        // opt-in, unlike registerMessagingTokenByOptins.
        val messagingToken = appUserLocalRepository.getMessagingSettings()
        registerMessagingToken(messagingToken)
    }

    suspend fun registerMessagingTokenByOptins(messagingToken: String?) {
        // Does nothing if there is no cached profile or if "1008" is not among its opt-ins.
        val profile = getProfile() ?: return
        val remoteAlerts = profile.notifications
        if (remoteAlerts.optIns.contains("1008")) registerMessagingToken(messagingToken)
    }

    suspend fun registerNewUserForPushes(profile: UserProfile) {
        // The locally saved value is compared with profile.id to tell a returning account from a
        // new one.
        val currentUserId = appUserLocalRepository.getSavedLocale()
        val notificationsEnabled = profile.notifications.optIns.contains("1008")
        // A matching id only refreshes the token, and only if notifications are enabled. Any other
        // id resets the messaging session before creating a new instance.
        if (currentUserId == profile.id) {
            // User signed in with same account
            if (notificationsEnabled) {
                registerMessagingTokenForUser()
            }
        } else {
            // New User signing in
            appUserLocalRepository.clearMessagingSession()
            createNativeAppInstance(
                userId = profile.id,
                enableMessaging = notificationsEnabled
            )
        }
    }

    /**
     * NOTE! This is not synchronized. Calls to this should be done in a synchronizing manner.
     */
    suspend fun saveApiToken(credentials: Credentials): Result<Unit, Unit> {
        // Any exception from saving credentials is reported and mapped to Result.Failure(Unit), so
        // this method does not throw it.
        return try {
            appUserLocalRepository.saveCredentials(credentials)
            Result.Success(Unit)
        } catch (exception: java.lang.Exception) {
            Logger.ErrorReporter.report(exception, "Problems with saving token: ${exception.message}")
            Result.Failure(Unit)
        }
    }

    /**
     * A failed profile result becomes null here, and callers choose between returning early and
     * asserting with !!.
     */
    private suspend fun getProfile(): UserProfile? {
        return profileInteractor.getProfile().getValueOrNull()
    }

    private suspend fun getUploadedResumeFilename(): String {
        // Throws a NullPointerException when there is no cached profile or when the profile has no
        // resume.
        val profile = getProfile()!!
        return profile.resume!!.name
    }

    /**
     * Non-cancellation failures are logged and reported but not rethrown, so callers continue as
     * if registration succeeded.
     */
    private suspend fun registerMessagingToken(messagingToken: String?) {
        try {
            appUserRemoteRepository.registerMessagingToken(messagingToken)
        } catch (e: CancellationException) {
            Logger.ErrorReporter.log(e)
            throw e
        } catch (e: Exception) {
            Logger.ErrorReporter.report(e, "Problems with registerMessagingToken: ${e.message}")
        }
    }

    companion object
}
