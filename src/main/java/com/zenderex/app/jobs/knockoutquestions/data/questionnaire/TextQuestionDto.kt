/*
 * Models a text-input question as a serializable QuestionDto, holding its key, optional condition,
 * data type, optional min and max bounds and a required flag.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer.MinMaxNumberDeserializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * When read polymorphically as a QuestionDto, this subtype is matched by the serial name Text; min
 * and max go through MinMaxNumberDeserializer because kotlinx.serialization has no built-in
 * serializer for Number.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("Text")
@JsonClassDiscriminator("inputType")
data class TextQuestionDto(
    override val questionKey: String,
    override val condition: ConditionDto?,
    val text: String,
    val dataType: DataTypeDto,
    @Serializable(with = MinMaxNumberDeserializer::class)
    val min: Number?,
    @Serializable(with = MinMaxNumberDeserializer::class)
    val max: Number?,
    val required: Boolean,
) : QuestionDto
