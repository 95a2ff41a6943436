/*
 * Carries a questionnaire document's id and its created and modified date strings for
 * kotlinx.serialization.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireDocumentDto(
    val id: String,
    val createdDate: String,
    val modifiedDate: String,
)
