package com.zenderex.app.onboarding.presentation.screen.accountcreator.smsoptins

import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.smsoptins.BaseSmsOptInsViewModel
import com.zenderex.app.profile.domain.ProfileInteractor
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import com.alsatro.utils.util.phonenumber.BlueXPhoneNumberUtil as PhoneNumberUtil
import strings.StringsProvider
import usecases.ShouldShowSmsOptInsUseCase

/**
 * The text messages step of the account creator: once the contact info is stored it goes on to
 * the profile builder when the step was opened for that, else home.
 */
class SmsOptInsViewModel(
    profileInteractor: ProfileInteractor,
    shouldShowSmsOptIns: ShouldShowSmsOptInsUseCase,
    stringsProvider: StringsProvider,
    phoneNumberUtilAlt: PhoneNumberUtil,
    dispatcher: CoroutineDispatcher,
) : BaseSmsOptInsViewModel(profileInteractor, shouldShowSmsOptIns, stringsProvider, phoneNumberUtilAlt, dispatcher) {

    companion object {
        /** The screen name the step is tracked under. */
        fun factory(): AppScreenName = AppScreenName.ONBOARDING_SMS_CONFIRMATION
    }

    val commands = SingleLiveEvent<SmsOptInsCommand>()

    private var continueToProfileBuilder: Boolean? = null

    fun setContinueToProfileBuilder(continueToProfileBuilder: Boolean?) {
        this.continueToProfileBuilder = continueToProfileBuilder
    }

    override fun onContactInfoUpdated() {
        commands.value = if (continueToProfileBuilder == true) ContinueCommand else SkipCommand
    }
}
