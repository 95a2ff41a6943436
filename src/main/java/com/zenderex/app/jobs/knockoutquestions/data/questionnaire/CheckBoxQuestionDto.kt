/*
 * Holds a checkbox question as decoded by kotlinx.serialization; the serial name "Checkbox" is the
 * type discriminator when decoded as a QuestionDto.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Checkbox")
data class CheckBoxQuestionDto(
    override val questionKey: String,
    override val condition: ConditionDto?,
    val text: String,
    val required: Boolean
) : QuestionDto
