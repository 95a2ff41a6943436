/*
 * Groups Question entries under a questionnaire id and version; Question must stay @Serializable
 * for this to serialize.
 */
package com.zenderex.app.jobs.knockoutquestions.data.questionnaire.apply

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireResponse(
    val questionnaireId: String,
    val questionnaireVersion: String,
    val questions: List<Question>
)
