package com.zenderex.app.onboarding.presentation.screen.smsoptins

/**
 * What the text messages screen is told to do.
 */
sealed interface SmsOptInsCommand

/** Close the screen, handing [phoneNumber] (as stored) back to the caller. */
data class FinishWithPhoneCommand(val phoneNumber: String) : SmsOptInsCommand
