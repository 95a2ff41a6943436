/*
 * Declares every navigation call a screen makes to open another screen. It extends MainNavigator,
 * JobDetailsNavigator and JobApplyIntentProvider, so one injected object also covers those. Each
 * method takes the starting point it needs: a Context for a plain start, an Activity or Fragment
 * when a result is expected, usually keyed by a request code, or an ActivityResultLauncher the
 * caller has already registered. Several screens have variants that differ only in that starting
 * point or in whether a result comes back.
 */
package com.zenderex.app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.notifications.domain.LinkedAction
import com.zenderex.app.onboarding.domain.AvatarSourceType
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData as RequiredProfileData
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.presentation.search.JobSearchInitialParams as DiversityCommand
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.presentation.webauthentication.SignupFlow
import net.openid.appauth.AuthState
import onboardingflow.DemographicsPagerAdapter
import model.EducationItem
import model.ExperienceItem
import mainnavigation.MainNavigator
import picked.PickedFilter as SearchFilters
import jobapply.JobApplyIntentProvider
import jobdetails.JobDetailsNavigator

/**
 * The app's navigation: every screen the app opens, started from the caller's context, activity
 * or fragment, the main screen's tabs, the job details and the apply's profile screens included. [AppNavigator] implements it; screens inject it by
 * this type.
 */
interface AppNavigator2 : MainNavigator, JobDetailsNavigator, JobApplyIntentProvider {

    /**
     * Takes the same AccountCreatorActivity type as setAccountCreatorActivity.
     */
    fun clearAccountCreatorActivity(accountCreatorActivity: AccountCreatorActivity)

    fun openOnboardingProfile(context: Context)

    fun setAccountCreatorActivity(accountCreatorActivity: AccountCreatorActivity)

    fun openLicenses(context: Context)

    fun showVisibilityStep(context: Context)

    fun showResumeReviewStep(context: Context, uri: Uri)

    /**
     * The Context parameter is named launchingActivity, and the launcher receives the result as an
     * Intent.
     */
    fun launchGatedContentFromContext(
        launchingActivity: Context,
        launcher: ActivityResultLauncher<Intent>
    )

    /**
     * Here the caller's launcher is typed on ContractInput, so the caller passes the contract's
     * input rather than an Intent.
     */
    fun launchGatedContent(command: ContractInput, launcher: ActivityResultLauncher<ContractInput>)

    /**
     * clearTask is passed through to the implementation as the caller's choice for this start.
     */
    fun openWebAuthentication(context: Context, clearTask: Boolean)

    fun startWebAuthSignInForResult(activity: Activity, requestCode: Int)

    /**
     * Registering and signing up take a SignupFlow; signing in and the default start take only a
     * request code.
     */
    fun startWebAuthRegisterForResult(activity: Activity, requestCode: Int, signupFlow: SignupFlow)

    fun startWebAuthSignUpForResult(activity: Activity, requestCode: Int, signupFlow: SignupFlow)

    fun startWebAuthDefaultForResult(activity: Activity, requestCode: Int)

    /**
     * DiversityCommand is the import alias of JobSearchInitialParams, so this takes a job search's
     * initial parameters, or null.
     */
    fun openJobSearch(context: Context, diversityCommand: DiversityCommand?)

    fun startJobSearchForResult(fragment: Fragment, requestCode: Int)

    /**
     * SearchFilters is the import alias of PickedFilter; filters may be null.
     */
    fun startFiltersForResult(
        activity: Activity,
        fromSearchResults: Boolean,
        filters: SearchFilters?,
        requestCode: Int
    )

    fun openSearchResults(
        context: Context,
        searchQuery: String?,
        searchId: String?,
        searchLocation: SearchLocation,
        searchLocationType: JobSearchLocationType
    )

    /**
     * isPublicPage and the onWebPageOpened callback go with the URL.
     */
    fun openWebPage(
        context: Context,
        url: String,
        isPublicPage: Boolean,
        onWebPageOpened: () -> Unit
    )

    /**
     * The caller hands in its own startActivityForResult function and request code, so the result
     * returns to whichever activity or fragment owns that function.
     */
    fun openWebPageWithResult(
        context: Context,
        url: String,
        isPublicUrl: Boolean,
        startActivityForResult: (Intent, Int) -> Unit, requestCode: Int, onWebPageOpened: () -> Unit
    )

    /**
     * AuthState is the AppAuth library's authorization state for the signed-in account;
     * signOutWithIamAuth takes the same type.
     */
    fun deleteAccount(activity: Activity, oneIAMAuthState: AuthState)

    fun openMainWithJobSearch(context: Context)

    /**
     * The edit variant takes the experience item but no request code, unlike the education calls.
     */
    fun startExperienceDetailsForEdit(
        experience: ExperienceItem,
        fragment: Fragment,
        screenName: AppScreenName
    )

    fun startExperienceDetailsFromFragment(fragment: Fragment, screenName: AppScreenName)

    /**
     * The education calls take a request code, whether editing or adding.
     */
    fun startEducationDetailsForEdit(
        education: EducationItem,
        fragment: Fragment,
        requestCode: Int,
        screenName: AppScreenName
    )

    fun startEducationDetailsForResult(
        fragment: Fragment,
        requestCode: Int,
        screenName: AppScreenName
    )

    fun openGeneratedResumePreview(context: Context)

    fun openGeneratedResume(context: Context)

    fun showSmsOptInStep(context: Context, contactInfo: ContactInfo, forceShow: Boolean)

    fun startSmsOptInFromFragment(fragment: Fragment, contactInfo: ContactInfo, requestCode: Int)

    /**
     * Only this variant accepts a null ContactInfo.
     */
    fun startSmsOptInForResult(activity: Activity, contactInfo: ContactInfo?, requestCode: Int)

    /**
     * An overriding function cannot redeclare a default value, so forceShow defaults to false for
     * every caller through this interface.
     */
    fun startOnboarding(context: Context, forceShow: Boolean = false)

    fun showBasicInfoStep(context: Context, forceShow: Boolean)

    fun createDocumentForExport(activity: Activity, fileName: String?, fileType: String)

    fun openApplySettings(context: Context)

    fun openRecommendedJobsNotification(
        activity: Activity,
        notificationId: String,
        profileSynced: Boolean
    )

    fun startOnboardingFlow(context: Context, onCancel: () -> Unit, onResult: (Boolean?) -> Unit)

    /**
     * Here the callbacks and the initial state are nullable. The initial state is typed
     * DemographicsPagerAdapter.
     */
    fun startOnboardingWithState(
        context: Context,
        onCancel: (() -> Unit)?, onResult: ((Boolean?) -> Unit)?, initialAccountCreatorState: DemographicsPagerAdapter?
    )

    /**
     * forceAccountCreatorForJobs defaults to false here for the same reason forceShow does in
     * startOnboarding.
     */
    fun startOnboardingWithCallbacks(
        context: Context,
        onCancel: (() -> Unit)?, onResult: ((Boolean?) -> Unit)?, initialAccountCreatorState: DemographicsPagerAdapter?, forceAccountCreatorForJobs: Boolean = false
    )

    fun showCreateAccountPrompt(
        context: Context,
        onCancel: () -> Unit, onResult: (Boolean?) -> Unit
    )

    fun onAppRestartRequested()

    fun finishOnboardingFromActivity(
        activity: Activity,
        finishCurrent: Boolean,
        isSuccess: Boolean?,
        refreshUserState: Boolean
    )

    fun openLinkedAction(context: Context, linkedAction: LinkedAction, linkedActionValue: String?)

    /**
     * Unlike openLinkedAction, this accepts a null action.
     */
    fun openPendingLinkedAction(
        context: Context,
        pendingLinkedAction: LinkedAction?,
        pendingLinkedActionValue: String?
    )

    /**
     * RequiredProfileData is the import alias of BasicInfoData; all four edit-profile calls take a
     * list of it.
     */
    fun startEditProfileForResult(
        activity: Activity,
        requestCode: Int,
        requiredProfileData: List<RequiredProfileData>
    )

    fun startEditProfileFromFragment(
        fragment: Fragment,
        requiredProfileData: List<RequiredProfileData>
    )

    fun openEditProfileForAccount(context: Context, requiredProfileData: List<RequiredProfileData>)

    fun openEditProfile(context: Context, requiredProfileData: List<RequiredProfileData>)

    fun openManageAccount(context: Context)

    /**
     * The override marks this as declared by one of the extended navigators; it is redeclared here
     * with the Activity and JobDetailsArgs parameters.
     */
    override fun openJobDetails(activity: Activity, jobDetailsScreenParameters: JobDetailsArgs)

    fun openWelcome(context: Context)

    fun openHeadlinePreference(context: Context)

    fun openAvatarEditing(context: Context, avatarSourceType: AvatarSourceType)

    fun openSavedJobs(context: Context)

    fun openJobAlerts(context: Context)

    fun openSummary(context: Context, screenName: AppScreenName)

    fun openMyJobs(context: Context)

    fun openAdviceWebView(context: Context)

    fun launchForceUpgrade(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        updateStatus: ForceUpgradeStatus
    )

    fun openWorkAuthorization(context: Context)

    /**
     * Takes the same id, sender name and organization that the conversation list's
     * DiversityCommand and the search's OpenConversationCommand carry.
     */
    fun openConversation(
        context: Context,
        conversationId: String,
        senderName: String,
        senderOrganization: String
    )

    fun openSettings(context: Context)

    fun openSearchPreferences(context: Context)

    fun openCommunicationPreferences(context: Context)

    fun openProfileVisibility(context: Context)

    fun showSearchPreferencesStep(context: Context)

    fun showUploadResumeStep(context: Context)

    /**
     * Takes the same command type that DeeplinkResolver opens.
     */
    fun openSplashWithDeeplink(context: Context, command: MonsterDeeplinkNavigationCommand)

    fun openApplyRequirements(activity: Activity, requiredProfileData: List<RequiredProfileData>)

    /** The diversity questions that follow an answer to the apply's diversity dialog. */
    fun intentForFollowUp(activity: Activity): Intent

    fun signOutWithIamAuth(activity: Activity, oneIAMAuthState: AuthState)

    /**
     * appId names the store listing to open.
     */
    fun openPlayStoreListing(activity: Activity, appId: String)
}
