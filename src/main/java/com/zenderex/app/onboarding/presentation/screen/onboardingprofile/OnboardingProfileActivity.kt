/*
 * Shows the onboarding profile as five tab fragments on top of ProfileActivity, and decides where
 * the user goes once the profile step ends. The base class builds its pages from createTabs and
 * gets its view model from createViewModel, the same instance whose command stream onCreate
 * observes. When every tab is done, or the user goes back, the navigator ends onboarding and
 * passes profileFlow.isGated as refreshUserState. A CloseProfileCommand from the view model
 * instead finishes the activity and opens the main screen with job search.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile

import onboardingflow.AdPlacement as AppSession
import com.lorsalin.jobr.R.string as StringRes
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.Fragment
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.additional.OnboardingAdditionalTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.education.OnboardingEducationTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.experience.OnboardingExperienceTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.skill.OnboardingSkillTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.visibility.OnboardingVisibilityTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.OnboardingProfileViewModel as ProfileViewModel
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class OnboardingProfileActivity : ProfileActivity() {

    private val navigator: AppNavigator2 by inject()

    private val viewModel: ProfileViewModel by viewModel()

    private val profileFlow: AppSession by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is switched on before the base class runs its onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The observer is tied to this activity's lifecycle, so commands arrive only while it is
        // at least started.
        observeCommands(viewModel)
    }

    /**
     * List order sets page order: experience, education, skills, additional, then visibility, each
     * paired with its tab title. Every call builds new fragment instances.
     */
    override fun createTabs(): List<Pair<Fragment, String>> = listOf(
        Pair(OnboardingExperienceTabFragment(), getString(StringRes.profileTabExperience)),
        Pair(OnboardingEducationTabFragment(), getString(StringRes.profileTabEducation)),
        Pair(OnboardingSkillTabFragment(), getString(StringRes.profileTabSkills)),
        Pair(OnboardingAdditionalTabFragment(), getString(StringRes.profileTabAdditional)),
        Pair(OnboardingVisibilityTabFragment(), getString(StringRes.profileTabVisibility))
    )

    /**
     * Hands the base class the same Koin-provided instance that observeCommands listens to, so
     * both work on one view model.
     */
    override fun createViewModel(): ProfileViewModel = viewModel

    override fun onNavigationClick() {
        // Routes the toolbar navigation button through onBackPressed, so it ends onboarding the
        // same way as the back button.
        onBackPressed()
    }

    override fun onAllTabsCompleted() {
        // Positional form of the call in onBackPressed: finish this activity, no success flag,
        // refresh user state when profileFlow.isGated is true.
        navigator.finishOnboardingFromActivity(this, true, null, profileFlow.isGated)
    }

    private fun observeCommands(viewModel: ProfileViewModel) {
        viewModel.commands().observe(this, ::dispatchCommand)
    }

    private fun dispatchCommand(command: Command?) {
        when (command) {
            is CloseProfileCommand -> {
                finishToNext()
            }
            // A null command is only logged at info level; the exception is created to carry a
            // stack trace and is never thrown.
            null -> Logger.i("Received null command", NullCommandException())
        }
    }

    /**
     * finish() only marks this activity as finishing, so it can still serve as the context for
     * openMainWithJobSearch.
     */
    private fun finishToNext() {
        finish()
        navigator.openMainWithJobSearch(this)
    }

    /**
     * After default back handling, ends the onboarding as the onboarding starter says, the same
     * target as onAllTabsCompleted.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        navigator.finishOnboardingFromActivity(
            activity = this,
            finishCurrent = true,
            isSuccess = null,
            refreshUserState = profileFlow.isGated
        )
    }
}
