package com.zenderex.app.onboarding.presentation.screen.editprofile.basicinfo

import com.zenderex.app.onboarding.domain.user.ContactInfo

/**
 * What the edit profile basic info view model asks its screen to do once the basic info is saved.
 */
sealed class Command

/**
 * Editing had started: the screen goes back to the profile, which shows what was saved.
 */
object ReturnToProfileCommand : Command()

/**
 * The screen closes.
 */
object CloseScreenCommand : Command()

/**
 * The phone number changed: the screen opens the phone number editor with [contactInfo].
 */
class OpenPhoneNumberCommand(val contactInfo: ContactInfo) : Command()
