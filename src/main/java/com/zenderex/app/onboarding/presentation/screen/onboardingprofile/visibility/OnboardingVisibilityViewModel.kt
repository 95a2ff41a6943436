/*
 * Fits the shared visibility tab to the onboarding profile. It inflates fragment_visibility_tab,
 * is always visible, and leaves onInitialize and onCleanup empty. It owns a command stream that
 * the screen reads through getCommands(), and it is tracked under the onboarding visibility screen
 * name.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.visibility

import androidx.lifecycle.LiveData
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.diversity.DiversityInteractor
import com.zenderex.app.onboarding.presentation.base.visibility.VisibilityTabViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import strings.StringsProvider
import usecases.ShouldShowDiversityToggleUseCase
import com.lorsalin.jobr.R.layout as LayoutIds

/**
 * The visibility tab of the onboarding profile.
 */
class OnboardingVisibilityViewModel(
    diversityInteractor: DiversityInteractor,
    visibilityInteractor: ProfileVisibilityInteractor,
    shouldShowDiversityToggle: ShouldShowDiversityToggleUseCase,
    stringsProvider: StringsProvider,
    profileRepository: ProfileRepository,
    dispatcher: CoroutineDispatcher,
) : VisibilityTabViewModel(
    visibilityInteractor,
    diversityInteractor,
    shouldShowDiversityToggle,
    stringsProvider,
    profileRepository,
    dispatcher,
) {

    private val commands = SingleLiveEvent<Command>()

    override fun getLayoutId(): Int = LayoutIds.fragment_visibility_tab

    override fun getVisibility(): Visibility = Visibility.Visible

    /**
     * Read-only view of commands; only this class can post to it.
     */
    fun getCommands(): LiveData<Command> = commands

    /**
     * The options and the diversity flag load in onCreate.
     */
    override fun onInitialize() {
        // ignore
    }

    /**
     * Left empty, like onInitialize; the tab adds no work of its own to either hook.
     */
    override fun onCleanup() {
        // ignore
    }

    companion object {
        /**
         * A property rather than a function, unlike the other onboarding tabs, so callers read
         * OnboardingVisibilityViewModel.screenName with no call.
         */
        val screenName = AppScreenName.ONBOARDING_VISIBILITY
    }
}
