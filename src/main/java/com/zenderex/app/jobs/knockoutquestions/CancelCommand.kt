package com.zenderex.app.jobs.knockoutquestions

/**
 * Where the knockout questions screen goes next.
 */
sealed class CancelCommand {
    /** The questionnaire is done: the screen closes with its result. */
    data object Finish : CancelCommand()

    /** The screen closes without a result. */
    data object Back : CancelCommand()

    /** The file [fileHandle] (its uri) is opened. */
    data class OpenFile(val fileHandle: String) : CancelCommand()

    /** Files are picked for the file question [request] (its id). */
    data class PickFile(val request: String) : CancelCommand()

    /** A date is picked for the question [questionId]. */
    data class OpenDatePicker(val questionId: String) : CancelCommand()

    /** The link [link] is opened. */
    data class OpenLink(val link: String) : CancelCommand()

    /** The video [video] is played. */
    data class OpenPreview(val video: String) : CancelCommand()
}
