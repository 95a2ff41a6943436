package com.zenderex.app.jobs.knockoutquestions.domain

/**
 * Why a job's knockout questionnaire, or a document for it, could not be had.
 */
sealed class KnockoutQuestionsError(open val message: String) {
    /** The job has no questionnaire. */
    data class NotFound(override val message: String) : KnockoutQuestionsError(message)

    /** The questionnaire service failed or could not be reached. */
    data class Failure(override val message: String) : KnockoutQuestionsError(message)

    /** The questionnaire service took too long to answer. */
    data class Timeout(override val message: String) : KnockoutQuestionsError(message)

    /** The questionnaire service refused the request (HTTP 403). */
    data class Forbidden(override val message: String) : KnockoutQuestionsError(message)

    /** The call failed for a reason other than the service's answer or the network. */
    data class Unknown(override val message: String) : KnockoutQuestionsError(message)
}
