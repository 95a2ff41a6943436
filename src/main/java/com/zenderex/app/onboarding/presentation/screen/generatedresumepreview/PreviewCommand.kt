package com.zenderex.app.onboarding.presentation.screen.generatedresumepreview

import java.net.URI

/**
 * What the generated resume preview is told to do by its view model.
 */
sealed interface PreviewCommand

/**
 * Show the generated resume file at [uri].
 */
data class ShowResumeCommand(val uri: URI) : PreviewCommand

/**
 * The preview closes.
 */
data object CloseCommand : PreviewCommand
