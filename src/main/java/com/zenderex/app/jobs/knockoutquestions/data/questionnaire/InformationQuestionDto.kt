package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A question that serves only to display information to user.
 *
 * @property [text] text of information to display.
 * @property [required] flag indicating whether user should read text to be able to continue
 *                      or not.
 */
@Serializable
@SerialName("Information")
data class InformationQuestionDto(
    override val questionKey: String,
    override val condition: ConditionDto?,
    val text: String,
    val required: Boolean
) : QuestionDto
