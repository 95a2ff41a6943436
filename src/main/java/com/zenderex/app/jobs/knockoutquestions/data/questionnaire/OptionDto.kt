/*
 * One option of a question, pairing its display text with a value string.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.Serializable

@Serializable
data class OptionDto(
    val text: String,
    val value: String
)
