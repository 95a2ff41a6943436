package com.zenderex.app.jobs.knockoutquestions.domain

/**
 * The answers given to a job's knockout questionnaire, kept until the apply they belong to is
 * completed and sent with it.
 */
data class KnockoutQuestion(
    val jobId: String,
    val questionnaireId: String,
    val questionnaireVersion: String,
    val answers: List<Answer>,
) {
    /**
     * The values given for the question named [questionKey]: one for most questions, one per
     * chosen option for a multi-select.
     */
    data class Answer(
        val questionKey: String,
        val values: List<String>,
    )
}
