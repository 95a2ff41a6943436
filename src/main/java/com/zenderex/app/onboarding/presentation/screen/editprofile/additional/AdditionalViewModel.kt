package com.zenderex.app.onboarding.presentation.screen.editprofile.additional

import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabViewModel
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent

/**
 * The additional (summary) tab of the edit-profile screen.
 */
class AdditionalViewModel(
    dispatcher: CoroutineDispatcher,
) : AdditionalTabViewModel() {

    val commands = SingleLiveEvent<Command>()

    companion object {
        fun createParentScreenName(): AppScreenName = AppScreenName.EDIT_PROFILE_SUMMARY
    }
}

/** What the edit-profile additional tab asks of its screen. */
sealed class Command

/** Go on to the profile's next tab. */
object ProfileCommand : Command()

/** Leave the profile screen. */
object CloseProfileCommand : Command()
