/*
 * Models a select question decoded from JSON, with its key, optional condition, text, options,
 * optional min/max bounds and required flag, as one QuestionDto variant.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.json.JsonClassDiscriminator as DiscriminatorAnnotation
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer.MinMaxIntDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic decoding picks this class when the "inputType" field reads "Select"; min and max go
 * through MinMaxIntDeserializer and may be null.
 */
@Serializable
@SerialName("Select")
@DiscriminatorAnnotation("inputType")
data class SelectQuestionDto(
    override val questionKey: String,
    override val condition: ConditionDto?,
    val text: String,
    val options: List<OptionDto>,
    @Serializable(MinMaxIntDeserializer::class)
    val min: Int?,
    @Serializable(MinMaxIntDeserializer::class)
    val max: Int?,
    val required: Boolean,
) : QuestionDto
