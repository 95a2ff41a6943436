package com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume

import android.net.Uri

/**
 * What the resume upload step is told to do.
 */
sealed interface UploadResumeCommand

/** Open the file picker for a resume. */
data object PickFileCommand : UploadResumeCommand

/** The user picked the resume at [uri]: go on to review it. */
data class ResumeSelectedCommand(val uri: Uri) : UploadResumeCommand
