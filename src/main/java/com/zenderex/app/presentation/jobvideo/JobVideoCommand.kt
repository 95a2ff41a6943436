package com.zenderex.app.presentation.jobvideo

/**
 * What the job video screen does next: show the player page, or tell that the video can't play.
 */
sealed interface JobVideoCommand

/**
 * Shows [html] (the provider's player for the video) in the screen's web view.
 */
class ShowHtml(private val html: String) : JobVideoCommand {
    fun html(): String = html
}

data object ShowSnackbar : JobVideoCommand
