/*
 * Describes a complete questionnaire for kotlinx.serialization, with its language tag, optional
 * name, version, usage type and question list, keeping dates and version as raw strings.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireDto(
    val id: String,
    val createdDate: String,
    val languageTag: String,
    val modifiedDate: String,
    val name: String?,
    val questionnaireVersion: String,
    val questions: List<QuestionDto>,
    val usageType: String,
)
