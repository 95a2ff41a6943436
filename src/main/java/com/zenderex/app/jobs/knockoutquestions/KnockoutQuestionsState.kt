package com.zenderex.app.jobs.knockoutquestions

import components.KnockoutQuestion

/**
 * What the knockout questions screen shows: a progress indicator while [isLoading], else the
 * [questions] and, when there is one, the [dialog] over them.
 */
data class KnockoutQuestionsState(
    val isLoading: Boolean = true,
    val questions: List<KnockoutQuestion> = emptyList(),
    val dialog: DialogState? = null,
)

/**
 * The information dialog of the questionnaire: [title] and [message], shown while [visible].
 */
data class DialogState(
    val title: String,
    val message: String,
    val visible: Boolean,
)
