package com.zenderex.app.onboarding.presentation.screen.onboardingprofile

/**
 * What the onboarding profile screen's view models (the screen's own and its tabs') ask of it.
 */
sealed class Command

/** This step of the profile is done: go on. */
object CloseProfileCommand : Command()
