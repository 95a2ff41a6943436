/*
 * Serializable pair holding a parent question's key and a value string.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.Serializable

@Serializable
data class ConditionDto(
    val parentQuestionKey: String,
    val value: String
)
