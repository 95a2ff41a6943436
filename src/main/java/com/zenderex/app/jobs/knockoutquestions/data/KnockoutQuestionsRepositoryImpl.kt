/*
 * Serves knockout questionnaires for a job by combining a local data source with a remote one.
 * fetchQuestionnaire reads the local copy first, goes to the remote only on a local miss, and
 * stores a remote result through cacheQuestionnaire before handing it back. Calls that reach the
 * remote run in the caller's Raise context, and their errors are converted by errorHandler into
 * KnockoutQuestionsError. Saving, reading, deleting and resetting go straight to the local source.
 */
package com.zenderex.app.jobs.knockoutquestions.data

import arrow.core.raise.Raise
import arrow.core.raise.withError
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.FxKnockoutQuestionsRemoteDataSource
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionnaireLocalDataSource
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionnaire as KnockoutQuestion
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsRepository
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion as SavedQuestionnaire
import java.io.File

internal class KnockoutQuestionsRepositoryImpl(
    private val knockoutQuestionsLocalDataSource: QuestionnaireLocalDataSource,
    private val fxKnockoutQuestionsRemoteDataSource: FxKnockoutQuestionsRemoteDataSource,
    private val knockoutQuestionnaireMapper: KnockoutQuestionnaireMapper,
    private val errorHandler: KnockoutQuestionnaireErrorHandler
) : KnockoutQuestionsRepository {
    // Remote errors are mapped through errorHandler before being raised
    override suspend fun uploadQuestionnaireDocument(
        raise: Raise<KnockoutQuestionsError>, file: File
    ): String = raise.withError(errorHandler) {
        // Only the id of the upload result is returned to the caller.
        with(fxKnockoutQuestionsRemoteDataSource) { uploadQuestionnaireDocument(file) }.id
    }

    override suspend fun saveQuestionnaire(
        questionnaire: SavedQuestionnaire
    ) = knockoutQuestionsLocalDataSource.save(questionnaire)

    /**
     * This reads through getDocument, not the getQuestionnaire call that fetchQuestionnaire uses.
     */
    override suspend fun getQuestionnaire(
        jobId: String
    ) = knockoutQuestionsLocalDataSource.getDocument(jobId)

    override suspend fun deleteQuestionnaire(
        jobId: String
    ) = knockoutQuestionsLocalDataSource.deleteDocument(jobId)

    override suspend fun fetchQuestionnaire(
        raise: Raise<KnockoutQuestionsError>, jobId: String
    ): KnockoutQuestion {
        // Order matters: the local copy wins, the remote is asked only on a local miss, and
        // NotFound is raised only when both give null.
        return knockoutQuestionsLocalDataSource.getQuestionnaire(jobId)
            ?: getRemoteQuestionnaire(raise, jobId)
            ?: raise.raise(KnockoutQuestionsError.NotFound("Questionnaire not found for jobId: $jobId"))
    }

    /**
     * Reset goes to deleteQuestionnaire, while deleteQuestionnaire above goes to deleteDocument,
     * so the two remove through different local calls.
     */
    override suspend fun resetQuestionnaire(
        jobId: String
    ) = knockoutQuestionsLocalDataSource.deleteQuestionnaire(jobId)

    // Remote errors are mapped through errorHandler before being raised
    private suspend fun getRemoteQuestionnaire(
        raise: Raise<KnockoutQuestionsError>, jobId: String
    ): KnockoutQuestion? = raise.withError(errorHandler) {
        // withError is inline, so this return null exits getRemoteQuestionnaire itself; mapping
        // and caching are skipped, and fetchQuestionnaire then raises NotFound.
        val questionnaireDto =
            with(fxKnockoutQuestionsRemoteDataSource) { getQuestionnaire(jobId) } ?: return null
        val questionnaire = knockoutQuestionnaireMapper.map(questionnaireDto)
        // Caching runs before the return, so an error raised here also passes through errorHandler
        // and the questionnaire is not returned.
        cacheQuestionnaire(questionnaire, jobId)
        questionnaire
    }

    /**
     * This has no override, so it is not part of KnockoutQuestionsRepository; it only delegates to
     * the local source.
     */
    suspend fun cacheQuestionnaire(
        questionnaire: KnockoutQuestion, jobId: String
    ) = knockoutQuestionsLocalDataSource.cacheQuestionnaire(questionnaire, jobId)
}
