package com.zenderex.app.jobs.knockoutquestions.selectanswer

/**
 * What the answer screen is told to do.
 */
sealed interface SelectAnswerCommand {
    /** The answers are chosen: hand them back and close. */
    data object Done : SelectAnswerCommand
}
