package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision

/** What the resume decision step asks its fragment to do. */
sealed interface ResumeDecisionCommand

/** Go on to picking a resume file. */
object UploadResumeCommand : ResumeDecisionCommand

/** Go on without a resume. */
object SkipResumeCommand : ResumeDecisionCommand
