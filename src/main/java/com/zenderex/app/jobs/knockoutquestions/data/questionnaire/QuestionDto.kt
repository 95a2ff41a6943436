/*
 * Sealed base for question types; the JSON inputType field picks the subtype, and each subtype has
 * a key and an optional condition.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("inputType")
sealed interface QuestionDto {
    val questionKey: String
    val condition: ConditionDto?
}
