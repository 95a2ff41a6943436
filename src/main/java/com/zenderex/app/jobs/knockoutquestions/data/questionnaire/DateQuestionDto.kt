/*
 * Holds one date question from questionnaire data: its key, an optional condition, its text, a
 * required flag and nullable date bounds.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer.MinMaxDateDeserializer
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding of QuestionDto, the serial name "Date" picks this class, and both bounds
 * are read through MinMaxDateDeserializer.
 */
@Serializable
@SerialName("Date")
data class DateQuestionDto(
  override val questionKey: String,
  override val condition: ConditionDto?,

  val text: String,

  @Serializable(with = MinMaxDateDeserializer::class)
  val min: LocalDate?,

  @Serializable(with = MinMaxDateDeserializer::class)
  val max: LocalDate?,
  val required: Boolean,
) : QuestionDto
