package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import com.zenderex.app.onboarding.domain.user.ContactInfo

/**
 * What the communication preferences screen is told to do.
 */
sealed interface Command

/**
 * Opens the text messages opt-in step for [destination], the user's contact info (null when none is
 * stored), so a phone number can be given.
 */
data class ApplyEvent(val destination: ContactInfo?) : Command
