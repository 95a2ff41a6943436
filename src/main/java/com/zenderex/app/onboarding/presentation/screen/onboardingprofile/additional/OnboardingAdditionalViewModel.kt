package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.additional

import androidx.lifecycle.LiveData
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabViewModel
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent

/**
 * The additional (summary) tab of the onboarding profile.
 */
class OnboardingAdditionalViewModel(
    dispatcher: CoroutineDispatcher,
) : AdditionalTabViewModel() {

    private val commands = SingleLiveEvent<AdditionalTabCommand>()

    fun commands(): LiveData<AdditionalTabCommand> = commands

    companion object {
        fun screenName(): AppScreenName = AppScreenName.ONBOARDING_SUMMARY
    }
}

/** What the onboarding profile's additional tab asks of its screen. */
sealed class AdditionalTabCommand

/** The tab is done: go on to the next one. */
object TabCompletedCommand : AdditionalTabCommand()
