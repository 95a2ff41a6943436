package com.zenderex.app.jobs.knockoutquestions.data

import arrow.core.raise.Raise
import arrow.core.raise.withError
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.FxKnockoutQuestionsRemoteDataSource
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.QuestionnaireLocalDataSource
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsRepository
import com.zenderex.app.jobs.knockoutquestions.domain.SavedQuestionnaire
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
        // Only the id of the uploaded document is kept; the rest of the response is discarded.
        fxKnockoutQuestionsRemoteDataSource.uploadQuestionnaireDocument(this, file).id
    }

    override suspend fun saveQuestionnaire(
        questionnaire: SavedQuestionnaire
    ) = knockoutQuestionsLocalDataSource.save(questionnaire)

    override suspend fun getQuestionnaireDocument(
        jobId: String
    ) = knockoutQuestionsLocalDataSource.getDocument(jobId)

    override suspend fun deleteQuestionnaireDocument(
        jobId: String
    ) = knockoutQuestionsLocalDataSource.deleteDocument(jobId)

    override suspend fun getQuestionnaire(
        raise: Raise<KnockoutQuestionsError>, jobId: JobId
    ): KnockoutQuestion {
        // Order matters: the local copy wins, the remote is asked only on a local miss, and
        // QuestionnaireNotFound is raised only when both give null.
        return knockoutQuestionsLocalDataSource.getQuestionnaire(jobId)
            ?: getRemoteQuestionnaire(raise, jobId)
            ?: raise.raise(KnockoutQuestionsError.QuestionnaireNotFound("Questionnaire not found for jobId: $jobId"))
    }

    override suspend fun deleteQuestionnaire(
        jobId: String
    ) = knockoutQuestionsLocalDataSource.deleteQuestionnaire(jobId)

    // Remote errors are mapped through errorHandler before being raised
    private suspend fun getRemoteQuestionnaire(
        raise: Raise<KnockoutQuestionsError>, jobId: JobId
    ): KnockoutQuestion? = raise.withError(errorHandler) {
        // A null from the remote returns null from getRemoteQuestionnaire itself, skipping mapping
        // and caching, so the caller raises QuestionnaireNotFound.
        val questionnaireDto =
            fxKnockoutQuestionsRemoteDataSource.getQuestionnaire(this, jobId) ?: return null
        val questionnaire = knockoutQuestionnaireMapper.map(questionnaireDto)
        // Caching before returning lets the next getQuestionnaire for this jobId be served locally
        // without another remote call.
        cacheQuestionnaire(questionnaire, jobId)
        questionnaire
    }

    suspend fun cacheQuestionnaire(
        questionnaire: KnockoutQuestion, jobId: JobId
    ) = knockoutQuestionsLocalDataSource.cacheQuestionnaire(questionnaire, jobId)
}
