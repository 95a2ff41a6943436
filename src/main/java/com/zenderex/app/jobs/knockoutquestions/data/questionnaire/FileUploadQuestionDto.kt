/*
 * Holds one document upload question: its key, an optional condition, its text, a required flag
 * and nullable integer min and max.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.serializer.MinMaxIntDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "Document", not the class name, identifies this type in polymorphic QuestionDto
 * data.
 */
@Serializable
@SerialName("Document")
data class FileUploadQuestionDto(
  override val questionKey: String,
  override val condition: ConditionDto?,

  val text: String,
  val required: Boolean,

  @Serializable(with = MinMaxIntDeserializer::class)
  val min: Int?,

  @Serializable(with = MinMaxIntDeserializer::class)
  val max: Int?,
) : QuestionDto
