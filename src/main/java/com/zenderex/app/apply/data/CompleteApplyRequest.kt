package com.zenderex.app.apply.data

import com.google.gson.annotations.SerializedName
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.apply.QuestionnaireResponse

/**
 * The body that completes an application: where it is sent from, in which language, the answers
 * to the job's questionnaire (if it has one) and the resume sent (see [DataApplyResumeType]).
 */
data class CompleteApplyRequest(
    @SerializedName("platformSource") val platformSource: String,
    @SerializedName("languageCode") val languageCode: String,
    @SerializedName("questionnaireResponse") val questionnaireResponse: QuestionnaireResponse?,
    @SerializedName("resumeTypeId") val resumeTypeId: Int?,
)
