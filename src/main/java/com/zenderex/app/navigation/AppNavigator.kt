/*
 * Starts the app's screens and moves the user through onboarding and the account creator. Most
 * methods build an intent from a target screen's factory and start it from the given Context,
 * Activity, Fragment or result launcher. The account creator steps go to a registered
 * AccountCreatorActivity when one is set, and otherwise start a new one at the chosen step. The
 * onboarding starters store cancel and result callbacks, and openLinkedAction stores a pending
 * linked action. onOnboardingFinished reads that stored state to choose where the user lands, then
 * clears what it used. Sign-out and account deletion first end the identity session, then run the
 * user work in the application scope and return to the welcome screen.
 */
package com.zenderex.app.navigation

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import bottomnavigation.BottomNavigationTab
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.di.getAppNavigator
import com.zenderex.app.di.getAppUserInteractor
import com.zenderex.app.di.getAppCoroutineScope as getApplicationScope
import com.zenderex.app.di.environment.getEnvironmentConfig
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.FiltersActivity
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.forceupgrade.presentation.ForceUpgradeActivity
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.gatedcontent.presentation.GatedContentActivity
import com.zenderex.app.licenses.ui.LicensesActivity
import com.zenderex.app.messagecenter.presentation.conversation.ConversationActivity
import com.zenderex.app.notifications.domain.LinkedAction
import com.zenderex.app.onboarding.domain.AvatarSourceType
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData as RequiredProfileData
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorActivity
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorStep
import com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo.BasicInfoSubmission
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision.ResumeDecisionOptions
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewState
import com.zenderex.app.onboarding.presentation.screen.applysettings.ApplySettingsActivity
import com.zenderex.app.onboarding.presentation.screen.avatarediting.AvatarEditingActivity
import com.zenderex.app.onboarding.presentation.screen.communicationpreferences.CommunicationPreferencesActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.EditProfileActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.StartingTab
import com.zenderex.app.onboarding.presentation.screen.educationdetails.EducationDetailsActivity
import com.zenderex.app.onboarding.presentation.screen.experiencedetails.ExperienceDetailsActivity
import com.zenderex.app.onboarding.presentation.screen.generatedresume.GeneratedResumeActivity
import com.zenderex.app.onboarding.presentation.screen.generatedresumepreview.GeneratedResumePreviewActivity
import com.zenderex.app.onboarding.presentation.screen.headline.HeadlinePreferenceActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts.JobAlertsActivity
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.OnboardingProfileActivity
import com.zenderex.app.onboarding.presentation.screen.smsoptins.SmsOptInsActivity
import com.zenderex.app.onboarding.presentation.screen.summary.SummaryActivity
import com.zenderex.app.onboarding.presentation.screen.workauthorization.WorkAuthorizationActivity
import com.zenderex.app.presentation.advice.AdviceWebViewActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.presentation.main.MainActivity
import com.zenderex.app.presentation.menu.jobsearchpreferences.SettingsSearchPreferencesActivity
import com.zenderex.app.presentation.menu.manageaccount.ManageAccountActivity
import com.zenderex.app.presentation.menu.profilevisibility.ProfileVisibilityActivity
import com.zenderex.app.presentation.menu.settings.SettingsActivity
import com.zenderex.app.presentation.myjobs.MyJobsActivity
import com.zenderex.app.presentation.myjobs.savedjobs.SavedJobsActivity
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationActivity
import com.zenderex.app.presentation.search.JobSearchInitialParams as DiversityCommand
import com.zenderex.app.presentation.search.JobSearchActivity
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.presentation.searchresults.SearchResultsActivity
import com.zenderex.app.presentation.splash.SplashActivity
import com.zenderex.app.presentation.webauthentication.SignupFlow
import com.zenderex.app.presentation.webauthentication.WebAuthenticationActivity
import com.zenderex.app.presentation.welcome.WelcomeActivity
import com.zenderex.app.svx.apply.ApplyRequirementsInfoActivity
import com.zenderex.app.svx.diversity.DiversityActivity
import com.zenderex.app.util.customtabs.ChromeTabsManager
import jobapply.JobApplyIntentProvider
import jobdetails.JobDetailsNavigator
import kotlinx.coroutines.CoroutineScope
import mainnavigation.MainNavigator
import net.openid.appauth.AuthState
import onboardingflow.AdPlacement
import onboardingflow.DemographicsPagerAdapter
import model.EducationItem
import model.ExperienceItem
import com.lorsalin.jobr.R.string as StringRes
import picked.PickedFilter as SearchFilters

/**
 * Implements AppNavigator2 itself and delegates the JobDetailsNavigator, JobApplyIntentProvider
 * and MainNavigator interfaces to the constructor instances through Kotlin's "by", so any member
 * of those interfaces not overridden here goes straight to them. The onboarding fields below are
 * mutable, unsynchronized state on this instance, shared between the onboarding starters and
 * onOnboardingFinished.
 */
class AppNavigator(
    private val onboarding: AdPlacement,
    private val jobDetailsNavigator: JobDetailsNavigator,
    private val jobApplyIntentProvider: JobApplyIntentProvider,
    private val mainNavigator: MainNavigator,
    private val chromeTabsManager: ChromeTabsManager,
    private val globalScope: CoroutineScope
) : AppNavigator2, JobDetailsNavigator by jobDetailsNavigator,
    JobApplyIntentProvider by jobApplyIntentProvider,
    MainNavigator by mainNavigator {
    /**
     * Set by the onboarding starters. Run only by invokePendingCallbackAndClear, and cleared there
     * and in the else branch of onOnboardingFinished.
     */
    private var pendingOnCancel: (() -> Unit)? = null
    /**
     * While this is non-null, onOnboardingFinished skips the main-screen and linked-action routes
     * and hands the outcome to this callback instead, unless the user state is being refreshed.
     */
    private var pendingOnResult: ((Boolean?) -> Unit)? = null
    /**
     * Held from openLinkedAction until onOnboardingFinished opens it, and only when no result
     * callback is pending. Its value is kept beside it in pendingLinkedActionValue.
     */
    private var pendingLinkedAction: LinkedAction? = null
    private var pendingLinkedActionValue: String? = null
    /**
     * The running account creator screen, if one has registered. The show*Step methods send their
     * step into it rather than starting a second AccountCreatorActivity.
     */
    private var accountCreatorActivity: AccountCreatorActivity? = null

    /**
     * Clears only when the caller is the activity that is registered now. Suppose A registers,
     * then B, then A is destroyed: A's call leaves B in place, so later steps still reach B.
     */
    override fun clearAccountCreatorActivity(accountCreatorActivity: AccountCreatorActivity) {
        if (this.accountCreatorActivity == accountCreatorActivity) {
            this.accountCreatorActivity = null
        }
    }

    override fun openOnboardingProfile(context: Context) {
        context.startActivity(Intent(context, OnboardingProfileActivity::class.java))
    }

    /**
     * Replaces any earlier registration without checking it, so the last activity to register
     * receives the steps.
     */
    override fun setAccountCreatorActivity(accountCreatorActivity: AccountCreatorActivity) {
        this.accountCreatorActivity = accountCreatorActivity
    }

    override fun openLicenses(context: Context) {
        context.startActivity(LicensesActivity.createIntent(context))
    }

    /**
     * The elvis branch runs only when no account creator is registered, because openVisibility
     * returns Unit, not null. It then starts a new AccountCreatorActivity at the VISIBILITY step.
     */
    override fun showVisibilityStep(context: Context) {
        accountCreatorActivity?.openVisibility()
            ?: startAccountCreator(context, AccountCreatorStep.VISIBILITY)
    }

    /**
     * Same routing as showVisibilityStep. For a new activity, the resume uri travels in the intent
     * through the named uri argument.
     */
    override fun showResumeReviewStep(context: Context, uri: Uri) {
        accountCreatorActivity?.openResumeReview(uri)
            ?: startAccountCreator(context, AccountCreatorStep.RESUME_REVIEW, uri = uri)
    }

    override fun launchGatedContentFromContext(
        launchingActivity: Context,
        launcher: ActivityResultLauncher<Intent>
    ) {
        launcher.launch(GatedContentActivity.createIntent(launchingActivity))
    }

    override fun launchGatedContent(
        command: ContractInput,
        launcher: ActivityResultLauncher<ContractInput>
    ) {
        launcher.launch(command)
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. With both
     * flags, the sign-in screen replaces the whole task, so back does not return to the caller.
     */
    override fun openWebAuthentication(context: Context, clearTask: Boolean) {
        val intent = WebAuthenticationActivity.createSignInIntent(context)
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun startWebAuthSignInForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(WebAuthenticationActivity.createSignInIntent(activity), requestCode)
    }

    override fun startWebAuthRegisterForResult(
        activity: Activity,
        requestCode: Int,
        signupFlow: SignupFlow
    ) {
        activity.startActivityForResult(
            WebAuthenticationActivity.createGatedSignUpIntent(activity, signupFlow),
            requestCode
        )
    }

    override fun startWebAuthSignUpForResult(
        activity: Activity,
        requestCode: Int,
        signupFlow: SignupFlow
    ) {
        activity.startActivityForResult(
            WebAuthenticationActivity.createGatedSignInIntent(activity, signupFlow),
            requestCode
        )
    }

    override fun startWebAuthDefaultForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(WebAuthenticationActivity.createSignUpIntent(activity), requestCode)
    }

    /**
     * diversityCommand may be null. Other callers in this class always pass null, which opens the
     * search with no initial parameters.
     */
    override fun openJobSearch(context: Context, diversityCommand: DiversityCommand?) {
        context.startActivity(JobSearchActivity.createIntent(context, diversityCommand))
    }

    override fun startJobSearchForResult(fragment: Fragment, requestCode: Int) {
        // requireContext throws IllegalStateException if the fragment is not attached, so call
        // this only while the fragment is attached.
        val context = fragment.requireContext()
        fragment.startActivityForResult(JobSearchActivity.createIntent(context, null), requestCode)
    }

    override fun startFiltersForResult(
        activity: Activity,
        fromSearchResults: Boolean,
        filters: SearchFilters?,
        requestCode: Int
    ) {
        activity.startActivityForResult(
            FiltersActivity.createIntent(activity, fromSearchResults, filters),
            requestCode
        )
    }

    override fun openSearchResults(
        context: Context,
        searchQuery: String?,
        searchId: String?,
        searchLocation: SearchLocation,
        searchLocationType: JobSearchLocationType
    ) {
        // buildIntent takes the location before the search id, unlike this method's parameter
        // order; no company name is given.
        context.startActivity(
            SearchResultsActivity.buildIntent(
                context, searchQuery, searchLocation, null, searchLocationType, searchId
            )
        )
    }

    override fun openWebPage(
        context: Context,
        url: String,
        isPublicPage: Boolean,
        onWebPageOpened: () -> Unit
    ) {
        // The null fourth argument is passed on as it stands. The trailing lambda forwards to
        // onWebPageOpened, which launchCustomTabs calls when the page opens.
        chromeTabsManager.launchCustomTabs(
            context,
            url,
            isPublicPage,
            null
        ) { onWebPageOpened() }
    }

    override fun openWebPageWithResult(
        context: Context,
        url: String,
        isPublicUrl: Boolean,
        startActivityForResult: (Intent, Int) -> Unit,
        requestCode: Int,
        onWebPageOpened: () -> Unit
    ) {
        // The custom tab is started through the caller's startActivityForResult, so the result
        // comes back to that caller under requestCode.
        chromeTabsManager.launchCustomTabsForResult(
            context,
            url,
            isPublicUrl,
            startActivityForResult,
            requestCode
        ) { onWebPageOpened() }
    }

    /**
     * Everything inside the lambda waits until endSession calls back, so nothing happens here if
     * the session never ends.
     */
    override fun deleteAccount(activity: Activity, oneIAMAuthState: AuthState) {
        getEnvironmentConfig().endSession(activity, oneIAMAuthState) {
            // The deletion runs in the application-wide scope, so it outlives the activity
            // finished below. The welcome screen opens without waiting for it to complete.
            getApplicationScope().safeLaunch { getAppUserInteractor().performFullUserAccountDelete() }
            getAppNavigator().openWelcome(activity)
            // finishAffinity closes this activity and the ones below it in the task with the same
            // affinity, so back cannot return to the signed-in screens.
            activity.finishAffinity()
        }
    }

    override fun openMainWithJobSearch(context: Context) {
        // Builds a two-screen back stack. The main screen on the jobs tab goes at the bottom in a
        // new task, and the job search sits on top, so back from the search lands on the jobs tab.
        TaskStackBuilder.create(context).apply {
            addNextIntent(
                MainActivity.createIntent(context, BottomNavigationTab.Jobs())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            addNextIntent(
                JobSearchActivity.createIntent(context, null)
            )
            // Both intents start together, and only the top one, the job search, is shown first.
            startActivities()
        }
    }

    override fun startExperienceDetailsForEdit(
        experience: ExperienceItem,
        fragment: Fragment,
        screenName: AppScreenName
    ) {
        val context = fragment.requireContext()
        fragment.startActivity(
            ExperienceDetailsActivity.newIntentForExperience(
                context, experience, screenName
            )
        )
    }

    override fun startExperienceDetailsFromFragment(fragment: Fragment, screenName: AppScreenName) {
        val context = fragment.requireContext()
        fragment.startActivity(ExperienceDetailsActivity.newIntent(context, screenName))
    }

    override fun startEducationDetailsForEdit(
        education: EducationItem,
        fragment: Fragment,
        requestCode: Int,
        screenName: AppScreenName
    ) {
        val context = fragment.requireContext()
        fragment.startActivityForResult(
            EducationDetailsActivity.createEditIntent(context, education, screenName),
            requestCode
        )
    }

    override fun startEducationDetailsForResult(
        fragment: Fragment,
        requestCode: Int,
        screenName: AppScreenName
    ) {
        val context = fragment.requireContext()
        fragment.startActivityForResult(
            EducationDetailsActivity.createIntent(context, screenName),
            requestCode
        )
    }

    override fun openGeneratedResumePreview(context: Context) {
        context.startActivity(GeneratedResumePreviewActivity.createIntent(context))
    }

    override fun openGeneratedResume(context: Context) {
        context.startActivity(GeneratedResumeActivity.createIntent(context))
    }

    /**
     * forceShow reaches a newly started account creator as its isFromOnboarding argument. It is
     * the third positional parameter of startAccountCreator.
     */
    override fun showSmsOptInStep(context: Context, contactInfo: ContactInfo, forceShow: Boolean) {
        accountCreatorActivity?.openSmsOptIns(contactInfo, forceShow)
            ?: startAccountCreator(context, AccountCreatorStep.SMS_OPT_INS, forceShow, contactInfo = contactInfo)
    }

    /**
     * The result is delivered to the fragment's onActivityResult under requestCode, not to its
     * host activity.
     */
    override fun startSmsOptInFromFragment(
        fragment: Fragment,
        contactInfo: ContactInfo,
        requestCode: Int
    ) {
        fragment.startActivityForResult(
            SmsOptInsActivity.newIntent(
                fragment.requireContext(),
                contactInfo
            ),
            requestCode
        )
    }

    /**
     * Unlike the fragment variant, contactInfo may be null here and is passed to SmsOptInsActivity
     * as it is.
     */
    override fun startSmsOptInForResult(
        activity: Activity,
        contactInfo: ContactInfo?,
        requestCode: Int
    ) {
        activity.startActivityForResult(
            SmsOptInsActivity.newIntent(
                activity,
                contactInfo
            ),
            requestCode
        )
    }

    /**
     * No initial state is given: null goes in the second argument of the onboarding start call.
     */
    override fun startOnboarding(context: Context, forceShow: Boolean) {
        onboarding.start(context, null, forceShow)
    }

    /**
     * forceShow is passed as isFromOnboarding when a new account creator has to be started.
     */
    override fun showBasicInfoStep(context: Context, forceShow: Boolean) {
        accountCreatorActivity?.openBasicInfo(forceShow)
            ?: startAccountCreator(context, AccountCreatorStep.BASIC_INFO, forceShow)
    }

    /**
     * The account creator's steps after basic info: the SMS opt-ins where they are offered, else
     * the visibility step (the SMS opt-ins step goes on to it too).
     */
    fun openProfileBuilder(context: Context, profile: BasicInfoSubmission, continueToProfileBuilder: Boolean) {
        if (profile.shouldShowSmsOptIns) {
            // continueToProfileBuilder becomes the forceShow flag of the SMS step.
            showSmsOptInStep(context, profile.contactInfo, continueToProfileBuilder)
        } else {
            showVisibilityStep(context)
        }
    }

    /**
     * Ends the onboarding of a flow that goes on elsewhere (gated content refreshes the user state).
     */
    fun openCompletedFlow(activity: Activity) {
        // Example: if onboarding.isGated is true, onOnboardingFinished takes its refreshUserState
        // branch and only finishes this activity. If it is false and nothing is pending,
        // finishCurrent=true selects the route that shows the jobs tab and then the job search.
        finishOnboardingFromActivity(activity, finishCurrent = true, isSuccess = true, refreshUserState = onboarding.isGated)
    }

    /**
     * Ends the onboarding on the main screen, or on a pending linked action.
     */
    fun openHome(activity: Activity) {
        // Because finishCurrent is false, this activity is left open. With nothing pending, the
        // jobs tab is shown. A pending result callback would still finish the activity, in the
        // else branch.
        finishOnboardingFromActivity(activity, finishCurrent = false, isSuccess = true, refreshUserState = false)
    }

    override fun createDocumentForExport(activity: Activity, fileName: String?, fileType: String) {
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams. A null
        // fileName gives the picker no EXTRA_TITLE value.
        val intent: Intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = fileType
            putExtra(Intent.EXTRA_TITLE, fileName)
        }
        // The chosen document's URI comes back to the activity's onActivityResult under this
        // request code.
        activity.startActivityForResult(intent, 1013)
    }

    override fun openApplySettings(context: Context) {
        context.startActivity(ApplySettingsActivity.createIntent(context))
    }

    override fun openRecommendedJobsNotification(
        activity: Activity,
        notificationId: String,
        profileSynced: Boolean
    ) {
        activity.startActivity(
            RecommendedJobsNotificationActivity.createIntent(
                activity,
                notificationId,
                profileSynced
            )
        )
    }

    /**
     * Builds the initial account creator state passed by startOnboardingFlow and
     * showCreateAccountPrompt. It is made from string resource ids, and the review part starts as
     * Visibility.Gone with its bool set to false.
     */
    private fun createResumeDecisionState(): DemographicsPagerAdapter {
        return DemographicsPagerAdapter(
            options = ResumeDecisionOptions(
                filterIndex = StringRes.resumeDecisionTitle,
                gsonFilterIndex = StringRes.resumeDecisionPrimaryAction,
                textResId = StringRes.resumeDecisionSecondaryAction
            ),
            initialReviewState = ResumeReviewState(
                filterIndex = StringRes.resumeReviewTitle,
                visibility = Visibility.Gone,
                bool = false
            )
        )
    }

    override fun startOnboardingFlow(
        context: Context,
        onCancel: () -> Unit,
        onResult: (Boolean?) -> Unit
    ) {
        // Delegates to startOnboardingWithState with the default resume decision state.
        startOnboardingWithState(context, onCancel, onResult, createResumeDecisionState())
    }

    override fun startOnboardingWithState(
        context: Context,
        onCancel: (() -> Unit)?,
        onResult: ((Boolean?) -> Unit)?,
        initialAccountCreatorState: DemographicsPagerAdapter?
    ) {
        // The callbacks are stored after the account creator is started. Each call replaces the
        // stored pair, so only the most recent starter's callbacks are kept, and a null argument
        // clears that callback.
        onboarding.startAccountCreator(context, initialAccountCreatorState)
        this.pendingOnResult = onResult
        this.pendingOnCancel = onCancel
    }

    override fun startOnboardingWithCallbacks(
        context: Context,
        onCancel: (() -> Unit)?,
        onResult: ((Boolean?) -> Unit)?,
        initialAccountCreatorState: DemographicsPagerAdapter?,
        forceAccountCreatorForJobs: Boolean
    ) {
        // Same callback handling as startOnboardingWithState, but the start goes through
        // startAccountCreatorForJobs, which also receives forceAccountCreatorForJobs.
        onboarding.startAccountCreatorForJobs(
            context,
            initialAccountCreatorState,
            forceAccountCreatorForJobs
        )
        this.pendingOnResult = onResult
        this.pendingOnCancel = onCancel
    }

    override fun showCreateAccountPrompt(
        context: Context,
        onCancel: () -> Unit,
        onResult: (Boolean?) -> Unit
    ) {
        startOnboardingWithCallbacks(context, onCancel, onResult, createResumeDecisionState())
    }

    /**
     * Runs only the cancel callback, then drops both. The pending result callback is discarded
     * without being called.
     */
    fun invokePendingCallbackAndClear() {
        pendingOnCancel?.invoke()
        clearPendingCallbacks()
    }

    private fun clearPendingCallbacks() {
        pendingOnCancel = null
        pendingOnResult = null
    }

    override fun onAppRestartRequested() {
        // Goes through the navigator returned by getAppNavigator, so the callbacks cleared are the
        // ones stored on that instance.
        getAppNavigator().invokePendingCallbackAndClear()
    }

    override fun finishOnboardingFromActivity(
        activity: Activity,
        finishCurrent: Boolean,
        isSuccess: Boolean?,
        refreshUserState: Boolean
    ) {
        // The arguments are reordered: isSuccess comes before finishCurrent in
        // onOnboardingFinished. The call goes through getAppNavigator, so the pending state read
        // is that instance's.
        getAppNavigator().onOnboardingFinished(
            activity,
            isSuccess,
            finishCurrent,
            refreshUserState
        )
    }

    /**
     * Picks exactly one route, and the first matching condition in the when wins. Pending
     * callbacks are cleared only in the else branch, and pending linked actions only in their own
     * branch.
     */
    fun onOnboardingFinished(
        activity: Activity,
        isAccountCreatorSuccess: Boolean?,
        finishCurrent: Boolean,
        refreshUserState: Boolean
    ) {
        // The three flags cover every case with no pending result callback. finishCurrent splits
        // the case with no linked action, and a linked action wins regardless of finishCurrent.
        // The else branch is therefore reached only when pendingOnResult is non-null.
        val shouldOpenJobSearch = pendingOnResult == null &&
            pendingLinkedAction == null && finishCurrent
        val shouldOpenMain = pendingOnResult == null &&
            pendingLinkedAction == null && !finishCurrent
        val shouldOpenPendingLinkedAction = pendingOnResult == null &&
            pendingLinkedAction != null

        // Without a pending result callback, onboarding continues into the main screen or a pending linked action
        when {
            // Checked first, so a refresh ignores every pending callback and linked action. It
            // leaves them stored for a later finish.
            refreshUserState -> {
                finishActivityIf(finishCurrent, activity)
            }
            // Example: no pending result, no linked action, finishCurrent=true. The jobs tab is
            // shown and the job search screen is opened over it.
            shouldOpenJobSearch -> {
                showBottomNavigationTab(activity, true, BottomNavigationTab.Jobs())
                openJobSearch(activity, null)
            }
            // Same case with finishCurrent=false: only the jobs tab is shown, and the job search
            // is not opened.
            shouldOpenMain -> {
                showBottomNavigationTab(activity, true, BottomNavigationTab.Jobs())
            }
            shouldOpenPendingLinkedAction -> {
                // Opening the linked action runs in globalScope rather than a lifecycle scope, so
                // it is not cancelled if the activity ends first. It reads the pending fields when
                // the coroutine runs, not when it is launched, and clears them once it is open.
                globalScope.safeLaunch {
                    openPendingLinkedAction(
                        activity,
                        pendingLinkedAction,
                        pendingLinkedActionValue
                    )
                    pendingLinkedAction = null
                    pendingLinkedActionValue = null
                }
            }
            else -> {
                // Reached only with a pending result callback. The current activity is finished
                // whatever finishCurrent says, and the callback receives isAccountCreatorSuccess,
                // which may be null. Both callbacks are then cleared, so a second finish cannot
                // call them again.
                activity.finish()
                pendingOnResult?.invoke(isAccountCreatorSuccess)
                clearPendingCallbacks()
            }
        }
    }

    /**
     * A false flag leaves the activity running.
     */
    private fun finishActivityIf(finish: Boolean, activity: Activity) {
        if (finish) activity.finish()
    }

    override fun openLinkedAction(
        context: Context,
        linkedAction: LinkedAction,
        linkedActionValue: String?
    ) {
        pendingLinkedAction = linkedAction
        pendingLinkedActionValue = linkedActionValue
        // The linked action is not opened here. It waits in the pending fields until
        // onOnboardingFinished runs with no result callback pending.
        startOnboarding(context)
    }

    override fun openPendingLinkedAction(
        context: Context,
        pendingLinkedAction: LinkedAction?,
        pendingLinkedActionValue: String?
    ) {
        // A null or unlisted action falls back to the plain jobs tab. VIEW_SAVED_JOBS goes
        // through the delegated MainNavigator.openMainTab. Recommendations open on the jobs tab.
        when (pendingLinkedAction) {
            LinkedAction.VIEW_SEARCH -> {
                showBottomNavigationTab(
                    context,
                    true,
                    BottomNavigationTab.Jobs(true)
                )
            }
            LinkedAction.VIEW_SAVED_JOBS -> {
                openMainTab(context, true)
            }
            LinkedAction.VIEW_JOB_RECOMMENDATIONS -> {
                showBottomNavigationTab(
                    context,
                    true,
                    BottomNavigationTab.Jobs()
                )
            }
            else -> {
                showBottomNavigationTab(
                    context,
                    true,
                    BottomNavigationTab.Jobs()
                )
            }
        }
    }

    /**
     * Starts on StartingTab.Tab, the same tab as openEditProfileForAccount, but the result returns
     * to the activity under requestCode.
     */
    override fun startEditProfileForResult(
        activity: Activity,
        requestCode: Int,
        requiredProfileData: List<RequiredProfileData>
    ) {
        val intent = EditProfileActivity.createIntent(
            activity,
            StartingTab.Tab,
            requiredProfileData
        )
        activity.startActivityForResult(
            intent, requestCode
        )
    }

    /**
     * Uses StartingTab.Embedded and a plain start, so no result is returned to the fragment.
     */
    override fun startEditProfileFromFragment(
        fragment: Fragment,
        requiredProfileData: List<RequiredProfileData>
    ) {
        val context = fragment.requireContext()
        val intent = EditProfileActivity.createIntent(
            context,
            StartingTab.Embedded,
            requiredProfileData
        )
        fragment.startActivity(intent)
    }

    override fun openEditProfileForAccount(
        context: Context,
        requiredProfileData: List<RequiredProfileData>
    ) {
        val intent = EditProfileActivity.createIntent(
            context,
            StartingTab.Tab,
            requiredProfileData
        )
        context.startActivity(intent)
    }

    /**
     * Uses StartingTab.Standalone, unlike openEditProfileForAccount, which uses StartingTab.Tab.
     */
    override fun openEditProfile(context: Context, requiredProfileData: List<RequiredProfileData>) {
        val intent = EditProfileActivity.createIntent(
            context,
            StartingTab.Standalone,
            requiredProfileData
        )
        context.startActivity(intent)
    }

    override fun openManageAccount(context: Context) {
        context.startActivity(ManageAccountActivity.createIntent(context))
    }

    /**
     * Forwards explicitly to the injected JobDetailsNavigator, the same instance that also
     * receives the delegated members.
     */
    override fun openJobDetails(activity: Activity, jobDetailsScreenParameters: JobDetailsArgs) {
        jobDetailsNavigator.openJobDetails(activity, jobDetailsScreenParameters)
    }

    override fun openWelcome(context: Context) {
        context.startActivity(Intent(context, WelcomeActivity::class.java))
    }

    override fun openHeadlinePreference(context: Context) {
        context.startActivity(HeadlinePreferenceActivity.createIntent(context))
    }

    override fun openAvatarEditing(context: Context, avatarSourceType: AvatarSourceType) {
        context.startActivity(AvatarEditingActivity.createIntent(context, avatarSourceType))
    }

    override fun openSavedJobs(context: Context) {
        context.startActivity(SavedJobsActivity.createIntent(context))
    }

    override fun openJobAlerts(context: Context) {
        context.startActivity(JobAlertsActivity.createIntent(context))
    }

    override fun openSummary(context: Context, screenName: AppScreenName) {
        context.startActivity(SummaryActivity.createIntent(context, screenName))
    }

    override fun openMyJobs(context: Context) {
        context.startActivity(MyJobsActivity.intentFor(context))
    }

    override fun openAdviceWebView(context: Context) {
        context.startActivity(AdviceWebViewActivity.createIntent(context))
    }

    override fun launchForceUpgrade(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        updateStatus: ForceUpgradeStatus
    ) {
        // Launched through the caller's launcher, so the force-upgrade outcome goes to that
        // launcher's registered callback.
        launcher.launch(ForceUpgradeActivity.createIntent(activity, updateStatus))
    }

    override fun openWorkAuthorization(context: Context) {
        context.startActivity(WorkAuthorizationActivity.createIntent(context))
    }

    override fun openConversation(
        context: Context,
        conversationId: String,
        senderName: String,
        senderOrganization: String
    ) {
        context.startActivity(
            ConversationActivity.createIntent(
                context,
                conversationId,
                senderName,
                senderOrganization
            )
        )
    }

    override fun openSettings(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    override fun openSearchPreferences(context: Context) {
        context.startActivity(SettingsSearchPreferencesActivity.createIntent(context))
    }

    override fun openCommunicationPreferences(context: Context) {
        context.startActivity(Intent(context, CommunicationPreferencesActivity::class.java))
    }

    override fun openProfileVisibility(context: Context) {
        context.startActivity(ProfileVisibilityActivity.createIntent(context))
    }

    override fun showSearchPreferencesStep(context: Context) {
        accountCreatorActivity?.openSearchPreferences()
            ?: startAccountCreator(context, AccountCreatorStep.SEARCH_PREFERENCES)
    }

    override fun showUploadResumeStep(context: Context) {
        accountCreatorActivity?.openUploadResume()
            ?: startAccountCreator(context, AccountCreatorStep.UPLOAD_RESUME_FILE)
    }

    override fun openSplashWithDeeplink(context: Context, command: MonsterDeeplinkNavigationCommand) {
        // The deeplink command is carried into SplashActivity's intent.
        context.startActivity(SplashActivity.createIntent(context, command))
    }

    override fun openApplyRequirements(activity: Activity, requiredProfileData: List<RequiredProfileData>) {
        activity.startActivity(ApplyRequirementsInfoActivity.createIntent(activity, requiredProfileData))
    }

    /**
     * Returns the intent without starting it. The caller decides how to launch it.
     */
    override fun intentForFollowUp(activity: Activity): Intent = DiversityActivity.createIntent(activity)

    /**
     * Every show*Step method falls back to this when no account creator is registered. The
     * optional arguments stay null unless the step needs them.
     */
    private fun startAccountCreator(
        context: Context,
        step: AccountCreatorStep,
        isFromOnboarding: Boolean? = null,
        uri: Uri? = null,
        contactInfo: ContactInfo? = null
    ) {
        context.startActivity(
            AccountCreatorActivity.createIntent(context, step, isFromOnboarding, uri, contactInfo)
        )
    }

    /**
     * Shares its order with deleteAccount: the sign-out is launched in the application scope, the
     * welcome screen opens at once, and the task's affine activities are finished.
     */
    private fun postSignOutAction(activity: Activity) {
        getApplicationScope().safeLaunch { getAppUserInteractor().performFullUserAccountSignOut() }
        getAppNavigator().openWelcome(activity)
        activity.finishAffinity()
    }

    override fun signOutWithIamAuth(activity: Activity, oneIAMAuthState: AuthState) {
        // postSignOutAction runs only from the endSession callback, after the identity session has
        // ended.
        getEnvironmentConfig().endSession(activity, oneIAMAuthState) {
            postSignOutAction(activity)
        }
    }

    override fun openPlayStoreListing(activity: Activity, appId: String) {
        try {
            // The market scheme opens the store app. If no activity handles it, startActivity
            // throws ActivityNotFoundException and the web listing is opened instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
        } catch (e: ActivityNotFoundException) {
            // This second launch is not inside a try block, so an ActivityNotFoundException thrown
            // here passes to the caller.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appId")
                )
            )
        }
    }
}
