package com.zenderex.app.onboarding.presentation.screen.headline

/**
 * What the headline screen is told to do by its view model.
 */
sealed interface HeadlineCommand

/**
 * The headline is saved (or left as it was): the screen closes.
 */
data object CloseCommand : HeadlineCommand
