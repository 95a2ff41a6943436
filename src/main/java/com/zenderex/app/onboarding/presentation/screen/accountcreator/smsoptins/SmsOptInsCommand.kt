package com.zenderex.app.onboarding.presentation.screen.accountcreator.smsoptins

/**
 * Where the account creator's text messages step goes once the contact info is stored.
 */
sealed interface SmsOptInsCommand

/** On to the next step (the profile builder). */
data object ContinueCommand : SmsOptInsCommand

/** Home, leaving the account creator. */
data object SkipCommand : SmsOptInsCommand
