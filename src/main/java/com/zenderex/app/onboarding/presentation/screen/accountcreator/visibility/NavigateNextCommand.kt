package com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility

/**
 * The visibility is stored: the account creator goes on to its next step.
 */
data object NavigateNextCommand
