package com.zenderex.app.onboarding.presentation.screen.smsoptins

import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.smsoptins.BaseSmsOptInsViewModel
import com.zenderex.app.profile.domain.ProfileInteractor
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import com.alsatro.utils.util.phonenumber.BlueXPhoneNumberUtil as PhoneNumberUtil
import strings.StringsProvider
import usecases.ShouldShowSmsOptInsUseCase

/**
 * The text messages screen opened from the profile: once the contact info is stored it hands the
 * stored phone number back to the caller.
 */
class SmsOptInsViewModel(
    interactor: ProfileInteractor,
    actionHandler: ShouldShowSmsOptInsUseCase,
    composeCallback: StringsProvider,
    phoneNumberUtil: PhoneNumberUtil,
    workDispatcher: CoroutineDispatcher,
) : BaseSmsOptInsViewModel(interactor, actionHandler, composeCallback, phoneNumberUtil, workDispatcher) {

    companion object {
        /** The screen name the screen is tracked under. */
        fun screenName(): AppScreenName = AppScreenName.EDIT_PROFILE_SMS_CONFIRMATION
    }

    val commands = SingleLiveEvent<SmsOptInsCommand>()

    override fun onContactInfoUpdated() {
        commands.value = FinishWithPhoneCommand(buildPhoneNumber())
    }
}
