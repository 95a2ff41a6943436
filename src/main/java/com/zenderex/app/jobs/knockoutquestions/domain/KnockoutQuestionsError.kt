package com.zenderex.app.jobs.knockoutquestions.domain

/**
 * Why a job's knockout questionnaire, or a document for it, could not be had.
 */
sealed class KnockoutQuestionsError(open val message: String) {
    /** The job has no questionnaire. */
    data class NotFound(override val message: String) : KnockoutQuestionsError(message)

    /** The questionnaire service failed or could not be reached. */
    data class Failure(override val message: String) : KnockoutQuestionsError(message)
}
