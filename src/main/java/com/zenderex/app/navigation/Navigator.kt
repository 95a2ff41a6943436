/*
 * Declares the navigation contract that screens call to move between destinations, and extends
 * FeatureNavigator and BaseNavigator so one implementation serves all three. The interface holds
 * no state: each method takes the origin to navigate from, such as a Context, Activity, Fragment
 * or AccountCreatorActivity, plus the data the destination needs. Methods that expect a result
 * take either an Int requestCode or an ActivityResultLauncher from the caller. Several parameters
 * have defaults, so callers may leave them out.
 */
package com.zenderex.app.navigation

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import basenavigation.BaseNavigator
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.filters.DistanceFilter
import com.zenderex.app.domain.filters.PostedFilter
import com.zenderex.app.domain.filters.SearchFilters
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.gatedcontent.presentation.GatedContentState
import com.zenderex.app.notifications.domain.LinkedAction
import com.zenderex.app.onboarding.OnboardingCallback
import com.zenderex.app.onboarding.domain.AvatarSourceType
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.domain.user.Education
import com.zenderex.app.onboarding.domain.user.WorkExperience
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorActivity
import com.zenderex.app.presentation.search.FilterPicker
import com.zenderex.app.presentation.search.JobSearchLocationType
import featurenavigation.FeatureNavigator
import media.Video

/**
 * An implementation must also provide every member of FeatureNavigator and BaseNavigator.
 */
interface Navigator : FeatureNavigator, BaseNavigator {
    fun navigateToFragmentForResult(
        fragment: Fragment,
        requestCode: Int
    )

    fun navigateToNotifications(context: Context)

    fun navigateToSearch(context: Context)

    fun navigateToProfile(context: Context)

    fun navigateToProfileEdit(context: Context)

    fun navigateToSettings(context: Context)

    /**
     * Of the methods with an isFromSplash flag, only navigateToWebAuthentication,
     * navigateToOnboardingUploadResumeDecision and navigateToBasicInfo give it a default, which is
     * false; the others need it passed explicitly.
     */
    fun navigateToSignIn(context: Context, isFromSplash: Boolean)

    /**
     * The three contact info methods differ by origin: a Context with isFromSplash, a Fragment
     * with a requestCode, or an Activity with a requestCode.
     */
    fun navigateToContactInfo(
        context: Context,
        contactInfo: ContactInfo,
        isFromSplash: Boolean
    )

    fun navigateToContactInfoFragment(
        fragment: Fragment,
        contactInfo: ContactInfo,
        requestCode: Int
    )

    fun navigateToContactInfoForResult(
        activity: Activity,
        contactInfo: ContactInfo,
        requestCode: Int
    )

    fun navigateToResumeUpload(context: Context)

    fun navigateToResumes(context: Context)

    fun navigateToLocationSettings(context: Context, isFromSplash: Boolean)

    fun navigateToWebAuthentication(context: Context, isFromSplash: Boolean = false)

    fun navigateToFeed(context: Context)

    fun navigateToMessageCenter(context: Context)

    /**
     * Here option must be non-null, whereas navigateToMainByAction accepts null and defaults to
     * it.
     */
    fun navigateToLinkedAction(context: Context, linkedAction: LinkedAction, option: String)

    fun navigateToMainByAction(
        context: Context,
        isFromNotification: Boolean,
        notificationId: Int,
        linkedAction: LinkedAction,
        option: String? = null
    )

    /**
     * Takes no Context, Activity or Fragment, unlike most methods here.
     */
    fun navigateToLanding()

    fun navigateToExternalApp(activity: Activity, appPackage: String, url: String)

    /**
     * The launcher is star-projected, so callers may pass a launcher of any input type.
     */
    fun navigateToGatedContent(state: GatedContentState, resultLauncher: ActivityResultLauncher<*>)

    fun navigateToActivityUrl(activity: Activity, url: String)

    fun navigateToAlerts(context: Context)

    fun navigateToSavedSearches(context: Context, searches: List<Any>)

    fun navigateToSavedJobs(context: Context)

    /**
     * Shares its exact parameter list with navigateToCallbackFlow.
     */
    fun navigateToCallbackScreen(context: Context, callback: () -> Unit, handler: (Any?) -> Unit)

    fun navigateToScreen(context: Context, appScreenName: AppScreenName)

    fun navigateToWebPage(activity: Activity, url: String, isFromListScreen: Boolean)

    /**
     * Overload with only a query; the next one also takes a SearchLocation and a
     * JobSearchLocationType.
     */
    fun navigateToJobSearch(context: Context, query: String)

    fun navigateToJobSearch(
        context: Context,
        query: String,
        location: SearchLocation,
        jobSearchLocationType: JobSearchLocationType
    )

    fun navigateToPostedFilterResult(
        activity: Activity,
        filter: PostedFilter,
        defaultValue: Int
    )

    /**
     * onDismiss defaults to an empty lambda, so callers with nothing to run on dismissal may omit
     * it.
     */
    fun openUrl(
        context: Context,
        url: String,
        isFromListScreen: Boolean,
        onDismiss: () -> Unit = {}
    )

    fun navigateToDistanceFilter(
        activity: Activity,
        filter: DistanceFilter,
        isFromListScreen: Boolean,
        requestCode: Int
    )

    fun navigateToAvatarSource(context: Context, avatarSourceType: AvatarSourceType)

    fun navigateToJobs(context: Context)

    fun navigateToHelp(context: Context)

    fun navigateToShare(context: Context, url: String, sharingText: String, dialogTitle: String)

    fun navigateToMenu(context: Context)

    fun navigateToRecommendations(activity: Activity)

    fun navigateToStart(activity: Activity)

    fun navigateToCareers(context: Context)

    /**
     * Takes the concrete AccountCreatorActivity, so only that activity type can call it; the same
     * holds for navigateToAccountCreatorLogin.
     */
    fun navigateToAccountCreatorFlow(accountCreatorActivity: AccountCreatorActivity)

    fun navigateToForceUpgrade(
        activity: Activity,
        launcher: ActivityResultLauncher<*>,
        status: ForceUpgradeStatus
    )

    fun navigateToOnboarding(context: Context)

    /**
     * Has the same parameter list as navigateToScreenFragment.
     */
    fun navigateToScreenForResult(
        fragment: Fragment,
        requestCode: Int,
        appScreenName: AppScreenName
    )

    /**
     * This and navigateToScreenFromFragment share a shape: a domain value, a Fragment, a
     * requestCode and an AppScreenName, with Education here and WorkExperience there.
     */
    fun navigateToOnboardingStepFragment(
        education: Education,
        fragment: Fragment,
        requestCode: Int,
        appScreenName: AppScreenName
    )

    fun navigateToScreenFromFragment(
        experience: WorkExperience,
        fragment: Fragment,
        requestCode: Int,
        appScreenName: AppScreenName
    )

    fun navigateToListScreen(context: Context, list: List<Any>)

    /**
     * The parameter is named videoUrl but typed Video.
     */
    fun navigateToDeeplink(context: Context, videoUrl: Video)

    fun navigateToScreenFragment(
        fragment: Fragment,
        requestCode: Int,
        appScreenName: AppScreenName
    )

    fun navigateToFragmentWithItems(fragment: Fragment, items: List<Any>)

    fun navigateToActivityWithItems(activity: Activity, items: List<Any>)

    /**
     * All four extras have defaults: three nullable ones default to null and isFromSplash to
     * false, so a call with only a context passes no callback, handler or onboardingCallback.
     */
    fun navigateToOnboardingUploadResumeDecision(
        context: Context,
        callback: (() -> Unit)? = null,
        handler: ((Any?) -> Unit)? = null,
        onboardingCallback: OnboardingCallback? = null,
        isFromSplash: Boolean = false
    )

    fun navigateToSplash(context: Context)

    fun navigateToWebUrl(context: Context, url: String, isFromListScreen: Boolean)

    fun navigateToAccountCreatorLogin(accountCreatorActivity: AccountCreatorActivity)

    fun navigateToCallbackFlow(context: Context, callback: () -> Unit, handler: (Any?) -> Unit)

    fun navigateToFilterPicker(context: Context, filterPicker: FilterPicker)

    fun navigateToBasicInfo(context: Context, isFromSplash: Boolean = false)

    fun navigateToSearchResults(
        activity: Activity,
        filters: SearchFilters,
        isFromListScreen: Boolean,
        requestCode: Int
    )

    fun navigateToLauncherScreen(context: Context, resultLauncher: ActivityResultLauncher<*>)

    fun navigateToHomeScreen(context: Context)

    /**
     * composeCallback takes two Any? arguments, while callback takes none.
     */
    fun navigateToWithCallbacks(
        context: Context,
        url: String,
        isFromListScreen: Boolean,
        composeCallback: (Any?, Any?) -> Unit,
        requestCode: Int,
        callback: () -> Unit
    )

    /**
     * isNewUser is nullable, so besides true and false a caller may pass null.
     */
    fun navigateToRegistration(
        activity: Activity,
        isFromSplash: Boolean,
        isNewUser: Boolean?,
        isFromListScreen: Boolean
    )
}
