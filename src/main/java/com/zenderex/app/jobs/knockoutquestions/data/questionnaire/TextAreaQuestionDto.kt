/*
 * Holds one free-text question decoded from JSON: its key, an optional condition, the prompt text,
 * nullable min and max bounds read by a custom serializer, and whether an answer is required.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer.MinMaxNumberDeserializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Polymorphic decoding as QuestionDto picks this class for the serial name Textarea; the OptIn is
 * needed because JsonClassDiscriminator is experimental.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("Textarea")
@JsonClassDiscriminator("inputType")
data class TextAreaQuestionDto(
    override val questionKey: String,
    override val condition: ConditionDto?,
    val text: String,
    @Serializable(with = MinMaxNumberDeserializer::class) val min: Number?,
    @Serializable(with = MinMaxNumberDeserializer::class) val max: Number?,
    val required: Boolean
): QuestionDto
