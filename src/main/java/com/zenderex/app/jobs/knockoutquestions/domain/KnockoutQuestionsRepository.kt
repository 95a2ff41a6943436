package com.zenderex.app.jobs.knockoutquestions.domain

import arrow.core.raise.Raise
import java.io.File

/**
 * Jobs' knockout questionnaires from the questionnaire service, and the answers given to them,
 * kept on the device until the apply is completed.
 */
interface KnockoutQuestionsRepository {
    /**
     * The questionnaire of the job [jobId]; raises [KnockoutQuestionsError.NotFound] when the job
     * has none.
     */
    suspend fun fetchQuestionnaire(raise: Raise<KnockoutQuestionsError>, jobId: String): KnockoutQuestionnaire

    /**
     * Uploads a document that answers a file-upload question and gives the id the service gave it.
     */
    suspend fun uploadQuestionnaireDocument(raise: Raise<KnockoutQuestionsError>, file: File): String

    /**
     * The answers kept for the job [jobId], or null when none are.
     */
    suspend fun getQuestionnaire(jobId: String): KnockoutQuestion?

    /**
     * Keeps [question]'s answers for its job, replacing any kept before.
     */
    suspend fun saveQuestionnaire(question: KnockoutQuestion)

    /**
     * Drops the answers kept for the job [jobId].
     */
    suspend fun deleteQuestionnaire(jobId: String)

    /**
     * Forgets the questionnaire kept for the job [jobId], so the next apply fetches it afresh.
     */
    suspend fun resetQuestionnaire(jobId: String)
}
