package com.zenderex.app.domain.user

import appmode.AppMode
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
import common.Result
import common.getValueOrNull
import demographic.DisabilityInput
import event.UserPropertiesClearedEvent
import logging.Logger
import notification.InAppNotificationManager
import java.io.File
import java.util.concurrent.CancellationException

internal class AppUserInteractor(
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

    suspend fun saveProfile(profile: UserProfile) = profileInteractor.k(profile)
    suspend fun signOutUser() = appUserRemoteRepository.g()
    suspend fun updateDisability(disability: DisabilityInput) = catchToResult("Problems with updating disability: $disability") {
        // The remote update is sent first. If no profile is cached, the !! then throws after the
        // server has already been changed.
        appUserRemoteRepository.h(disability)
        val profile = getProfile()!!
        profileInteractor.k(profile.copy(demographics = profile.f().copy(disability = disability.a())))
    }

    suspend fun updateEthnicity(ethnicity: DisabilityInput) =
        catchToResult("Problems with updating ethnicity: $ethnicity") {
            appUserRemoteRepository.i(ethnicity)
            val profile = getProfile()!!
            profileInteractor.k(profile.copy(demographics = profile.f().copy(ethnicity = ethnicity.a())))
        }

    suspend fun updateGender(gender: DisabilityInput) = catchToResult("Problems with updating gender: $gender") {
        appUserRemoteRepository.j(gender)
        val profile = getProfile()!!
        profileInteractor.k(profile.copy(demographics = profile.f().copy(gender = gender.a())))
    }

    /**
     * If the app version stored for the user on the server differs from the version being used, we want to update it
     */
    suspend fun updateNativeAppVersion() {
        val authToken = authTokenUseCase()
        val userId = appUserLocalRepository.f()
        // The profile is read before the early return, so it is fetched even when there is no user
        // id or token.
        val currentUser = getProfile()
        if (userId == null || authToken.isNullOrBlank()) {
            return
        }
        val appVersionUserServer = appUserRemoteRepository.c(userId)
        // On a version mismatch, the messaging token is registered again only when the profile's
        // alert setting is true. A missing profile or setting leads to signOutUser.
        if (appVersionUserServer != appVersionName) {
            val remoteAlerts = currentUser?.p()
            if (currentUser != null && remoteAlerts?.d() == true) registerMessagingTokenForUser() else signOutUser()
        }
    }

    suspend fun updateVeteranStatus(veteranStatus: DisabilityInput) =
        catchToResult("Problems with updating veteran status: $veteranStatus") {
            appUserRemoteRepository.k(veteranStatus)
            val profile = getProfile()!!
            profileInteractor.k(profile.copy(demographics = profile.f().copy(veteranStatus = veteranStatus.a())))
        }

    private suspend fun resetAppMode() {
        appModeInteractor.c(AppMode.Default)
    }

    private fun clearNotifications() {
        inAppNotificationManager.c()
    }

    private suspend fun createNativeAppInstance(userId: String, enableMessaging: Boolean) {
        val token = appUserLocalRepository.f()
        val messagingToken = if (enableMessaging) appUserLocalRepository.g() else null
        // With no token, nothing is sent to the remote repository and no local state is written.
        token?.let {
            appUserRemoteRepository.a(it, messagingToken)
            appUserLocalRepository.j(it)
            appUserLocalRepository.k(userId)
        }
    }

    private suspend fun deleteAccount() {
        try {
            appUserRemoteRepository.b()
        } catch (exception: Exception) {
            Logger.ErrorReporter.h(exception, "Problems with delete account: ${exception.message}")
        }
    }

    suspend fun clearUserLocalData() {
        profileInteractor.h()
        appUserLocalRepository.a()
        jobSearchRepository.a()
        appFileRepository.a()
        likedRepository.clear()
        appliedJobsRepository.clear()
        eventBus.d(UserPropertiesClearedEvent())
        // runCatching would also catch coroutine cancellation, so it is rethrown after logging.
        // Any other failure here is only logged, so clearing local data never fails because of the
        // authentication repository.
        kotlin.runCatching {
            appAuthenticationRepository.a()
        }.onFailure {
            Logger.ErrorReporter.g(it)
            if (it is CancellationException) throw it
        }
    }

    suspend fun enablePushNotifications() {
        // A failed opt-in is only logged and never reaches the caller.
        try {
            optinsRepository.a("1008")
        } catch (exception: java.lang.Exception) {
            Logger.ErrorReporter.e("Problems with enabling push notifications: ${exception.message}")
        }
    }

    suspend fun getAuthToken(): String? {
        return authTokenUseCase()
    }

    suspend fun getResumeDocument(): Result<String?> {
        return catchToResult("error fetching resume contents") {
            appUserRemoteRepository.d(getUploadedResumeFilename())
        }
    }

    @Throws(FetchingProfileException::class)
    suspend fun hasUserProfileUpdateBeenSuccessful(): Boolean {
        // A failed profile result is turned into FetchingProfileException rather than returned.
        return when (val profileResult = profileInteractor.g()) {
            is Result.Success -> profileResult.value.N()
            is Result.Failure -> throw FetchingProfileException()
        }
    }

    suspend fun isSignedIn(backendOnly: Boolean): Boolean {
        val userSignedIn = appUserLocalRepository.h()
        return if (backendOnly) {
            try {
                // c() may throw MissingTokenError, which is treated the same as not being signed
                // in.
                val hasApiToken = appUserLocalRepository.c().isNotBlank()
                userSignedIn && hasApiToken
            } catch (error: MissingTokenError) {
                false
            }
        } else {
            userSignedIn
        }
    }

    suspend fun parseResume(file: File) {
        // Without a profile, the upload still happens with an empty list and null.
        getProfile().let {
            appUserRemoteRepository.e(file, it?.E() ?: emptyList(), it?.d())
            profileInteractor.g()
        }
    }

    suspend fun performFullUserAccountDelete() {
        try {
            clearNotifications()
            deleteAccount()
            resetAppMode()
        } catch (exception: CancellationException) {
            Logger.ErrorReporter.k(exception)
            throw exception
        } catch (exception: Exception) {
            Logger.ErrorReporter.h(exception, "Problems with performFullUserAccountDelete: ${exception.message}")
        } finally {
            clearUserLocalData()
        }
    }

    suspend fun performFullUserAccountSignOut() {
        try {
            clearNotifications()
            signOutUser()
            resetAppMode()
        } catch (exception: CancellationException) {
            Logger.ErrorReporter.k(exception)
            throw exception
        } catch (exception: Exception) {
            Logger.ErrorReporter.h(
                exception,
                "Problems with performFullUserAccountSignOut: ${exception.message}"
            )
        } finally {
            clearUserLocalData()
        }
    }

    suspend fun registerMessagingTokenForUser() {
        val messagingToken = appUserLocalRepository.g()
        registerMessagingToken(messagingToken)
    }

    suspend fun registerMessagingTokenByOptins(messagingToken: String?) {
        // Returns without registering when there is no profile or no alert setting.
        val profile = getProfile() ?: return
        val remoteAlerts = profile.p() ?: return
        if (remoteAlerts.d()) registerMessagingToken(messagingToken)
    }

    suspend fun registerNewUserForPushes(profile: UserProfile) {
        val currentUserId = appUserLocalRepository.e()
        val notificationsEnabled = profile.p().d()
        // A matching id only refreshes the token, and only if notifications are enabled. Any other
        // id resets local state with b() before creating a new instance.
        if (currentUserId == profile.m()) {
            // User signed in with same account
            if (notificationsEnabled) {
                registerMessagingTokenForUser()
            }
        } else {
            // New User signing in
            appUserLocalRepository.b()
            createNativeAppInstance(
                userId = profile.m(),
                enableMessaging = notificationsEnabled
            )
        }
    }

    /**
     * NOTE! This is not synchronized. Calls to this should be done in a synchronizing manner.
     */
    suspend fun saveApiToken(credentials: Credentials): Result<Unit> {
        // Storage errors are logged and returned as Result.Failure, so callers need no try block.
        return try {
            appUserLocalRepository.i(credentials)
            Result.Success(Unit)
        } catch (exception: java.lang.Exception) {
            Logger.ErrorReporter.h(exception, "Problems with saving token: ${exception.message}")
            Result.Failure(Unit)
        }
    }

    private suspend fun getProfile(): UserProfile? {
        return profileInteractor.b().getValueOrNull()
    }

    private suspend fun getUploadedResumeFilename(): String {
        // Both !! throw when there is no profile or no uploaded resume entry.
        val profile = getProfile()!!
        return profile.v()!!.b()
    }

    private suspend fun registerMessagingToken(messagingToken: String?) {
        // Errors other than cancellation are only logged, so a failed registration never stops the
        // caller.
        try {
            appUserRemoteRepository.f(messagingToken)
        } catch (e: CancellationException) {
            Logger.ErrorReporter.k(e)
            throw e
        } catch (e: Exception) {
            Logger.ErrorReporter.h(e, "Problems with registerMessagingToken: ${e.message}")
        }
    }

    companion object
}
