package com.zenderex.app.jobs.knockoutquestions.selectanswer

import model.AnswerKey

/**
 * The answers of the question on screen, each with whether it is selected.
 */
data class SelectionState(
    val selections: Map<AnswerKey, Boolean>,
)
