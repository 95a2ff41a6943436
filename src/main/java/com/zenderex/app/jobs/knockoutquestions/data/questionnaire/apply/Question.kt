/*
 * Pairs a question key with a list of answer strings, serializable through kotlinx.serialization.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire.apply

import kotlinx.serialization.Serializable

@Serializable
data class Question(
    val questionKey: String,
    val answer: List<String>
)
