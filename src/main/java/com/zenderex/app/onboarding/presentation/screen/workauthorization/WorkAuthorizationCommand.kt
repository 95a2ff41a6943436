package com.zenderex.app.onboarding.presentation.screen.workauthorization

/** What WorkAuthorizationViewModel asks its activity to do. */
sealed interface WorkAuthorizationCommand

/** An authorization was added: the input field is cleared for the next one. */
object ShowCommand : WorkAuthorizationCommand

/** The screen closes. */
object FinishCommand : WorkAuthorizationCommand
