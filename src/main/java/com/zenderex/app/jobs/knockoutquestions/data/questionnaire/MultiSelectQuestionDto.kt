/*
 * Holds a question answered by picking from a list of options, with optional min and max bounds on
 * the choice count.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer.MinMaxIntDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding picks this class when the JSON inputType field equals "Multiselect"; min and max are
 * read through MinMaxIntDeserializer.
 */
@Serializable
@SerialName("Multiselect")
data class MultiSelectQuestionDto(
    override val questionKey: String,
    override val condition: ConditionDto?,
    val text: String,
    val options: List<OptionDto>,
    @Serializable(with = MinMaxIntDeserializer::class)
    val min: Int?,
    @Serializable(with = MinMaxIntDeserializer::class)
    val max: Int?,
    val required: Boolean,
) : QuestionDto
