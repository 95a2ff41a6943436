/*
 * Runs a web sign-up or login and decides where the user goes next. onCreated publishes a
 * WebAuthenticationState that carries the language tag, the app reference, the mode, the signup
 * flow and two callbacks. The success callback checks and saves the token, sets the app mode to
 * Authenticated, fetches the profile, registers the user for pushes, loads saved and applied jobs,
 * and then picks a screen state. Screen changes go through uiState, while authentication failures
 * after sign-up go through errorState as a mapped string resource. Both callbacks are only handed
 * out inside the state built by onCreated, so onCreated must run first.
 */
package com.zenderex.app.presentation.webauthentication

import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import tracking.EventTrackingInteractor
import reference.AppReferenceInteractor
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.FetchSavedJobsUseCase
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.Credentials as MonsterCredentials
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.domain.user.isProfileComplete
import com.zenderex.app.domain.user.isReviewRequired
import com.zenderex.app.domain.user.exception.FetchingProfileException
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.profile.domain.ProfileInteractor
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import appmode.AppModeOption
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class WebAuthenticationViewModel(
    private val authMode: WebAuth0Mode,
    private val signupFlow: SignupFlow,
    private val appReferenceInteractor: AppReferenceInteractor,
    private val appUserInteractor: AppUserInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val eventTrackingInteractor: EventTrackingInteractor,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val appliedJobsInteractor: AppliedJobsInteractor,
    private val profileInteractor: ProfileInteractor,
    private val fetchSavedJobsUseCase: FetchSavedJobsUseCase,
    private val globalScope: CoroutineScope,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Called by the screen when sign-up succeeds. A missing or blank access token ends the flow
     * before anything is saved and shows the generic authentication error.
     */
    private fun onSignUpSuccess(credentials: MonsterCredentials) {
        launch {
            if (credentials.tokenResponse?.accessToken.isNullOrBlank()) {
                val error = WebAuthenticationException("Access token is empty.")
                Logger.ErrorReporter.logError(
                    error,
                    "Unable to authenticate user."
                )
                errorState.value =
                    ErrorMapper.map(StringRes.authenticationErrorMessage)
                return@launch
            }

            // finishAuthentication starts only after the token has been saved. A failed save logs
            // the error and emits the same message as an empty token.
            when (appUserInteractor.saveApiToken(credentials = credentials)) {
                is Result2.Success -> {
                    finishAuthentication()
                }

                is Result2.Failure -> {
                    val error = WebAuthenticationException(
                        message = "Save api token failure."
                    )
                    Logger.ErrorReporter.logError(
                        error,
                        "Unable to authenticate user."
                    )
                    errorState.value =
                        ErrorMapper.map(StringRes.authenticationErrorMessage)
                }
            }
        }
    }

    // Runs in its own coroutine, separate from the sign-up coroutine.
    private fun finishAuthentication() {
        launch {
            // This runs before the profile fetch, so the app mode is already Authenticated and the
            // version update already launched even if the profile fetch fails.
            updateAppMode()

            val profileResult = profileInteractor.getProfile()
            when (profileResult) {
                is Result2.Success -> {
                    appUserInteractor.registerNewUserForPushes(
                        profile = profileResult.value
                    )
                    finishWebAuthentication(
                        profile = profileResult.value
                    )
                }

                is Result2.Failure -> {
                    val error = WebAuthenticationException(
                        message = "Fetch profile failure."
                    )
                    Logger.ErrorReporter.logError(
                        error,
                        "Unable to authenticate user."
                    )
                    errorState.value =
                        ErrorMapper.map(StringRes.authenticationErrorMessage)
                }
            }
        }
    }

    private suspend fun finishWebAuthentication(profile: UserProfile) {
        // A FetchingProfileException counts as no server update. For a complete profile, this
        // sends the user to ProfileReviewState instead of LoadingState.
        val didUpdateProfileOnServer: Boolean = try {
            appUserInteractor.hasUserProfileUpdateBeenSuccessful()
        } catch (exception: FetchingProfileException) {
            Logger.ErrorReporter.logError(
                exception,
                "Couldn't fetch users profile after web authentication ${exception.message}"
            )
            false
        }
        // The state below is not chosen until both job lists have finished loading.
        fetchUserData()
        // Complete and updated goes to loading. Complete but not updated goes to profile review.
        // Incomplete with review required goes to the confirm dialog. Every other case, for
        // example an incomplete profile with no review required, is tracked as an authentication
        // and shown as authenticated.
        when {
            profile.isProfileComplete() && didUpdateProfileOnServer -> showLoading()
            profile.isProfileComplete() && !didUpdateProfileOnServer -> showProfileIncomplete()
            !profile.isProfileComplete() && profile.isReviewRequired() -> showConfirmProfileReviewDialog()
            else -> {
                eventTrackingInteractor.trackAuthentication()
                showAuthenticated()
            }
        }
    }

    private suspend fun fetchUserData() {
        // Both requests start before either is awaited, so they overlap. Their results are not
        // read.
        val fetchSavedJobsTask = async { fetchSavedJobsUseCase() }
        val fetchAppliedJobsTask = async { appliedJobsInteractor.fetchAppliedJobs() }

        fetchSavedJobsTask.await()
        fetchAppliedJobsTask.await()
    }

    private fun updateNativeAppVersion() {
        // The version update is launched in globalScope and not awaited, so this coroutine does
        // not wait for it to finish.
        globalScope.safeLaunch {
            appUserInteractor.updateNativeAppVersion()
        }
    }

    private fun onAuthorizationFailure(exception: Exception) {
        // postValue is used here while the other setters assign value directly. postValue can be
        // called from a thread other than the main thread.
        uiState.postValue(ErrorState)
    }

    private suspend fun updateAppMode() {
        updateNativeAppVersion()
        appModeInteractor.setAppMode(
            AppModeOption.Authenticated
        )
    }

    private fun showAuthenticated() {
        uiState.value = AuthenticatedState
    }

    private fun showLoading() {
        uiState.value = LoadingState
    }

    private fun showConfirmProfileReviewDialog() {
        // Confirming the dialog runs onReviewProfileConfirmed, which starts onboarding with fresh
        // BasicInfoData.
        uiState.value = ConfirmDialogState(
            message = StringRes.confirmProfileReviewMessage,
            action = ::onReviewProfileConfirmed
        )
    }

    private fun showProfileIncomplete() {
        uiState.value = ProfileReviewState
    }

    private fun onReviewProfileConfirmed() {
        uiState.value = OnboardingState(BasicInfoData.create())
    }

    fun onCreated() {
        // The stored app language is mapped to a language tag and passed to the web page as a
        // plain string.
        val language = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag
        val reference = appReferenceInteractor.getReference()
        uiState.value = WebAuthenticationState(
            language = language,
            reference = reference,
            authMode = authMode,
            signupFlow = signupFlow,
            onSignUpSuccess = ::onSignUpSuccess,
            onAuthorizationFailure = ::onAuthorizationFailure,
        )
    }

    fun onAuthenticationStarted() {
        // Lets the screen show loading while the web flow is open, before any callback arrives.
        showLoading()
    }

    /**
     * Each screen change in this class, including the callbacks handed to the screen, is published
     * through this event.
     */
    val uiState = SingleLiveEvent<DiversityCommand>()
    val errorState = SingleLiveEvent<ErrorMapper>()

    companion object {
        // Screen name used to identify this screen in analytics.
        val screenName = AppScreenName.WEB_AUTHENTICATION
    }
}
