/*
 * Hosts the account creation flow as a stack of fragment steps, choosing the first step from
 * intent extras written by createIntent. Each step factory returns a fragment paired with its
 * analytics screen name, and showStep tracks that name, replaces the container and pushes the
 * transaction onto the back stack. The public open methods move the flow to a given step. The
 * activity registers itself with the navigator in onCreate and clears itself in onDestroy. A back
 * press pops a step only when the current step handles back and more than one entry exists;
 * otherwise the flow finishes and an app restart is requested.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator

import com.lorsalin.jobr.R.id as IdRes
import com.lorsalin.jobr.R.layout as LayoutIds
import events.AnalyticsEvent2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo.AccountCreatorBasicInfoFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision.UploadResumeDecisionFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.SearchPreferencesFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.smsoptins.AccountCreatorSmsOptInsFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume.UploadResumeFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility.AccountCreatorProfileVisibilityFragment
import logging.Logger
import org.koin.android.ext.android.inject

public class AccountCreatorActivity :
    BaseActivity() {

    private val navigator: AppNavigator2 by inject()

    private val analytics: AnalyticsTracker by inject()

    private var titleResId: Int? = null

    /**
     * Every step, including the first, goes onto the back stack, so after the initial step
     * backStackEntryCount is 1, which onBackPressed treats as the start of the flow.
     */
    private fun showStep(fragment: Fragment, screenName: AppScreenName) {
        analytics.track(AnalyticsEvent2(screenName))
        supportFragmentManager.commit {
            replace(IdRes.accountCreatorContainer, fragment)
            addToBackStack(null)
        }
    }

    private fun createInitialStep(): Pair<Fragment, AppScreenName> {
        // A missing starting extra makes step null, and the else branch maps that to the upload
        // resume decision step.
        return when (val step = readStartingStep()) {
            AccountCreatorStep.UPLOAD_RESUME_DECISION -> uploadResumeDecisionStep()
            AccountCreatorStep.BASIC_INFO -> {
                val continueToProfileBuilder = readContinueToProfileBuilder()
                basicInfoStep(continueToProfileBuilder)
            }
            AccountCreatorStep.RESUME_REVIEW -> {
                // Read under the same key that createIntent writes; when it is absent, the error
                // is reported and the flow falls back to the upload resume step instead of review.
                val uri = intent.getParcelableExtra<Uri>("resume_url_parameter")
                if (uri == null) {
                    Logger.ErrorReporter.error("Tried to open resume review, but Uri was null.")
                    uploadResumeStep()
                } else {
                    resumeReviewStep(uri)
                }
            }
            AccountCreatorStep.UPLOAD_RESUME_FILE -> uploadResumeStep()
            AccountCreatorStep.SMS_OPT_INS -> {
                // Contact info may be null here, unlike openSmsOptIns, which requires it.
                val contactInfo = readContactInfo()
                val continueToProfileBuilder = readContinueToProfileBuilder()
                smsOptInsStep(contactInfo, continueToProfileBuilder)
            }
            AccountCreatorStep.VISIBILITY -> visibilityStep()
            AccountCreatorStep.SEARCH_PREFERENCES -> searchPreferencesStep()
            else -> uploadResumeDecisionStep()
        }
    }

    private fun readContactInfo(): ContactInfo? {
        val serializableExtra = intent.getSerializableExtra("contactInfoKey")
        // The safe cast yields null when the extra is missing or of another type, so callers get
        // null instead of a crash.
        return serializableExtra as? ContactInfo
    }

    private fun readContinueToProfileBuilder(): Boolean {
        // Defaults to false when createIntent was given a null flag and so wrote no extra.
        val extra = intent.getBooleanExtra("continue_to_profile_builder", false)
        return extra
    }

    private fun readStartingStep(): AccountCreatorStep? {
        val serializableExtra = intent.getSerializableExtra("starting_step")
        return serializableExtra as? AccountCreatorStep
    }

    private fun basicInfoStep(continueToProfileBuilder: Boolean): Pair<Fragment, AppScreenName> {
        return AccountCreatorBasicInfoFragment.newInstance(continueToProfileBuilder)
    }

    private fun resumeReviewStep(resumeUri: Uri): Pair<Fragment, AppScreenName> {
        return ResumeReviewFragment.newInstance(resumeUri)
    }

    private fun searchPreferencesStep(): Pair<Fragment, AppScreenName> {
        return SearchPreferencesFragment.create()
    }

    private fun smsOptInsStep(
        contactInfo: ContactInfo?,
        continueToProfileBuilder: Boolean,
    ): Pair<Fragment, AppScreenName> {
        return AccountCreatorSmsOptInsFragment.create(contactInfo, continueToProfileBuilder)
    }

    private fun uploadResumeDecisionStep(): Pair<Fragment, AppScreenName> {
        return UploadResumeDecisionFragment.createFragmentPair()
    }

    private fun uploadResumeStep(): Pair<Fragment, AppScreenName> {
        return UploadResumeFragment.create()
    }

    private fun visibilityStep(): Pair<Fragment, AppScreenName> {
        return AccountCreatorProfileVisibilityFragment.create()
    }

    public fun openBasicInfo(continueToProfileBuilder: Boolean) {
        val pair = basicInfoStep(continueToProfileBuilder)
        showStep(fragment = pair.first, screenName = pair.second)
    }

    public fun openResumeReview(uri: Uri) {
        val pair = resumeReviewStep(uri)
        showStep(fragment = pair.first, screenName = pair.second)
    }

    public fun openSearchPreferences() {
        val pair = searchPreferencesStep()
        showStep(fragment = pair.first, screenName = pair.second)
    }

    public fun openSmsOptIns(contactInfo: ContactInfo, continueToProfileBuilder: Boolean) {
        val pair = smsOptInsStep(
            contactInfo = contactInfo,
            continueToProfileBuilder = continueToProfileBuilder,
        )
        showStep(fragment = pair.first, screenName = pair.second)
    }

    public fun openUploadResume() {
        val pair = uploadResumeStep()
        showStep(fragment = pair.first, screenName = pair.second)
    }

    public fun openVisibility() {
        val pair = visibilityStep()
        showStep(fragment = pair.first, screenName = pair.second)
    }

    override fun getTitleResId(): Int? = titleResId

    // Goes back within the flow only when the current step allows it; otherwise the flow is closed.
    override fun onBackPressed() {
        // Only the last fragment in the manager is checked; one that does not implement
        // AccountCreatorScreen ends the flow.
        val fragment = supportFragmentManager.fragments.lastOrNull() as? AccountCreatorScreen
        if (fragment == null) {
            finish()
            navigator.onAppRestartRequested()
        } else if (!fragment.isBackHandled || supportFragmentManager.backStackEntryCount <= 1) {
            finish()
            navigator.onAppRestartRequested()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_account_creator)
        // Registers this instance with the navigator; onDestroy clears it by passing the same
        // instance.
        navigator.setAccountCreatorActivity(this)
        // On recreation the fragment manager restores the back stack, so the initial step is shown
        // only on a fresh start; otherwise it would be pushed and tracked a second time.
        if (savedInstanceState == null) {
            val pair = createInitialStep()
            showStep(fragment = pair.first, screenName = pair.second)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        navigator.clearAccountCreatorActivity(this)
    }

    public companion object {

        public fun createIntent(
            context: Context,
            startingStep: AccountCreatorStep,
            continueToProfileBuilder: Boolean?,
            resumeUri: Uri?,
            contactInfo: ContactInfo?,
        ): Intent {
            val intent = Intent(context, AccountCreatorActivity::class.java)
            // The enum is stored as a Serializable, which readStartingStep casts back.
            intent.putExtra("starting_step", startingStep)
            // Extras are added only when non-null, so readers fall back to their defaults: false
            // for the flag and null for the Uri and contact info.
            if (continueToProfileBuilder != null) {
                intent.putExtra("continue_to_profile_builder", continueToProfileBuilder)
            }
            if (resumeUri != null) {
                intent.putExtra("resume_url_parameter", resumeUri)
            }
            if (contactInfo != null) {
                intent.putExtra("contactInfoKey", contactInfo)
            }
            return intent
        }
    }
}
