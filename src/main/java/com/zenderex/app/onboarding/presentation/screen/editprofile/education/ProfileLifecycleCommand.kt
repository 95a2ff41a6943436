package com.zenderex.app.onboarding.presentation.screen.editprofile.education

/**
 * What an edit-profile list tab (education, experience) asks of its screen.
 */
sealed class ProfileLifecycleCommand

/** Leave the profile screen. */
object CloseProfileCommand : ProfileLifecycleCommand()

/** Go on to the profile's next tab. */
object GoToNextCommand : ProfileLifecycleCommand()
