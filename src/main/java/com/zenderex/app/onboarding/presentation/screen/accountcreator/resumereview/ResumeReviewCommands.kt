package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview

import java.io.File

/** What ResumeReviewViewModel asks ResumeReviewFragment to do. */
sealed interface Command

/** Show [file] in the PDF view. */
data class ShowResumeFile(val file: File) : Command

/** Go back to picking another file. */
object CancelCommand : Command

/** The resume was applied and the review is skipped: go to the home screen. */
object AdPlacement : Command

/** The resume was applied: go on with the onboarding flow. */
object CloseProfileCommand : Command
