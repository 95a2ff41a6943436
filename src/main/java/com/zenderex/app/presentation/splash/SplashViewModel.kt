/*
 * Drives the splash screen. onNavigate records push-open analytics and posts a play-services
 * check, and that check's success callback launches navigate. navigate looks up the force-upgrade
 * status while it checks sign-in and profile state, and loads saved and applied jobs for signed-in
 * users. It signs out if the profile can't be fetched or the version is deprecated. It then passes
 * a ShowDialogCommand to SplashNavigator, which posts commands back through postCommand.
 * navigateJob holds the running navigation so cancelNavigate can stop it.
 */
package com.zenderex.app.presentation.splash

import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.AppSignOutHandler
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.FetchSavedJobsUseCase
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.domain.user.exception.FetchingProfileException
import com.zenderex.app.domain.user.toAppAnalyticsData
import com.zenderex.app.forceupgrade.domain.ForceUpgradeInteractor
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.notifications.domain.LinkedAction
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import base.BaseViewModel
import result.unwrap
import appmode.AppModeOption
import logging.Logger
import com.zenderex.app.analytics.events.push.AppOpenViaPushEvent
import com.zenderex.app.analytics.events.push.ViaNotificationPropertyUpdateEvent
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import livedata.SingleLiveEvent
import messages.ErrorMapper
import java.util.concurrent.CancellationException

internal class SplashViewModel(
    private val appUserInteractor: AppUserInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val forceUpgradeInteractor: ForceUpgradeInteractor,
    private val splashNavigator: SplashNavigator,
    private val appSignOutHandler: AppSignOutHandler,
    private val appliedJobsInteractor: AppliedJobsInteractor,
    private val profileInteractor: ProfileInteractor,
    private val fetchSavedJobsUseCase: FetchSavedJobsUseCase,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val eventBus: AnalyticsTracker,
    private val globalScope: CoroutineScope,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {
    val commands = SingleLiveEvent<SplashCommand>()
    val loadingState = SingleLiveEvent<ErrorMapper>()
    /**
     * Assigned only when the play-services success callback runs, so cancelNavigate does nothing
     * before that point.
     */
    private var navigateJob: Job? = null

    /**
     * Set from onNavigate's argument, then replaced by the status that navigate resolves.
     */
    private var upgradeStatus: ForceUpgradeStatus? = null

    private fun postCommand(command: SplashCommand) {
        commands.setValue(command)
    }

    /**
     * A null profile posts no event.
     */
    private fun trackUserProfile(userProfile: UserProfile?) {
        userProfile?.let { eventBus.post(UserPropertiesUpdatedEvent(it.toAppAnalyticsData())) }
    }

    /**
     * Only updates the native app version.
     */
    private suspend fun awaitUserSync() {
        appUserInteractor.updateNativeAppVersion()
    }

    // Failures of either request are swallowed so they don't affect each other; cancellation is still honoured.
    internal suspend fun fetchUserData() =
        supervisorScope {
            // ensureActive rethrows if this scope was cancelled, so cancellation still propagates.
            // Otherwise the catch yields Unit and the other request keeps running.
            val fetchSaved = async {
                try {
                    fetchSavedJobsUseCase.invoke()
                } catch (e: Exception) {
                    ensureActive()
                }
            }
            val fetchApplied = async {
                try {
                    appliedJobsInteractor.fetchAppliedJobs()
                } catch (e: Exception) {
                    ensureActive()
                }
            }
            // Both requests already run concurrently, so the order of the awaits doesn't change
            // the total wait.
            fetchSaved.await()
            fetchApplied.await()
        }

    fun onLoggedIn() {
        // Runs in globalScope, so the mode switch and version update are not bound to this view
        // model's scope.
        globalScope.safeLaunch {
            appModeInteractor.setAppMode(AppModeOption.Authenticated)
            awaitUserSync()
        }
    }

    private suspend fun navigate(linkedAction: LinkedAction, notificationId: String?) {

        // Started before the sign-in checks so the lookup overlaps them. A status passed to
        // onNavigate skips the interactor call entirely.
        val deferredUpdateType = async {
            upgradeStatus ?: forceUpgradeInteractor.getReleaseStatus()
        }
        val isSignedIn = appUserInteractor.isSignedIn(false)
        var profileFinished = false

        if (isSignedIn) {
            try {
                // If this fetch fails, the user is signed out and navigate returns before any
                // command is posted.
                profileFinished = appUserInteractor.hasUserProfileUpdateBeenSuccessful()
            } catch (e: FetchingProfileException) {
                Logger.e("Couldn't fetch users profile - logging out")
                appSignOutHandler.performSignOut("")
                return
            }

            // Suspends until both job lists finish, while countries load in globalScope without
            // being awaited.
            fetchUserData()
            globalScope.safeLaunch { taxonomiesInteractor.getCountries() }
            onLoggedIn()
        }
        // A cancelled lookup falls back to UpToDate, but only while this coroutine is still
        // active; otherwise ensureActive rethrows.
        val updateType: ForceUpgradeStatus = try {
            deferredUpdateType.await()
        } catch (e: CancellationException) {
            currentCoroutineContext().ensureActive()
            ForceUpgradeStatus.UpToDate
        }

        //this is the case when app version is out of date and user has been logged in
        //we have to perform logout here
        if (updateType == ForceUpgradeStatus.Deprecated && isSignedIn) {
            // Execution continues after this call, so the dialog below is still built with
            // isSignedIn true.
            appSignOutHandler
                .performSignOut("", skipNavigation = true)
        }
        upgradeStatus = updateType

        val dialog =
            ShowDialogCommand(isSignedIn, profileFinished, updateType, linkedAction, notificationId)
        // The profile is requested for every user; trackUserProfile ignores a null result.
        val result = profileInteractor.getProfile()
        val profile: UserProfile? = result.unwrap()
        trackUserProfile(profile)
        // The navigator gets postCommand as a function reference and posts its commands through
        // it.
        splashNavigator.navigate(::postCommand, dialog)
    }

    /**
     * Entry point for attempting navigation to appropriate screens.
     */
    internal fun onNavigate(
        upgradeStatus: ForceUpgradeStatus?,
        linkedAction: LinkedAction,
        notificationId: String?,
        uuid: String?
    ) {
        // Overwrites any earlier value, even with null; null makes navigate query the interactor.
        this@SplashViewModel.upgradeStatus = upgradeStatus
        // A non-null uuid marks an open from a push notification and also posts
        // AppOpenViaPushEvent with that uuid.
        uuid.let {
            if (uuid == null) eventBus.post(ViaNotificationPropertyUpdateEvent(isCurrentlyOpen = false))
            else {
                eventBus.post(ViaNotificationPropertyUpdateEvent(isCurrentlyOpen = true))
                eventBus.post(AppOpenViaPushEvent(uuid))
            }
        }

        // The first lambda runs on success and launches navigation, keeping its job. The second
        // lambda posts CloseCommand.
        commands.setValue(
            PlayServicesCommand(
                { navigateJob = launch { navigate(linkedAction, notificationId) } },
                { commands.setValue(CloseCommand) })
        )
    }

    internal fun cancelNavigate() {
        navigateJob?.cancel()
    }

    companion object {
        val screenName = AppScreenName.SPLASH
    }
}
