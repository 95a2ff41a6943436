/*
 * Keeps the user's applications in step between the job platform and the device. Each remote call
 * goes through callApi, which turns an FxError into an ApplyDomainError raised in the caller's
 * context, and mapCard turns each response into a JobCard or raises when the job is missing. The
 * observe methods read only appliedJobsLocalSource, which fetchAppliedJobs and
 * storeAppliedJobsInfo fill, and synced tells whether fetchAppliedJobs has completed since the
 * last clear.
 */
package com.zenderex.app.apply.data

import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.zenderex.app.apply.domain.AppliedJobsRepository
import com.zenderex.app.apply.domain.ApplyDomainError
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobDto
import com.zenderex.app.data.network.next.profileservice.apply.ApplyDtoMapper
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.apply.Question
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.apply.QuestionnaireResponse
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsRepository
import jobcard.JobCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.net.HttpURLConnection.HTTP_CONFLICT

/**
 * The user's applications: started and completed through [fxAppliedJobsApiSource], kept in
 * [appliedJobsLocalSource] so the app tells which jobs are applied to. The knockout answers sent
 * with an application are dropped from [knockoutQuestionsRepository] once it is completed.
 */
class AppliedJobsRepositoryImpl(
    private val fxAppliedJobsApiSource: FxAppliedJobsApiSource,
    private val appliedJobsLocalSource: AppliedJobsLocalSource,
    private val appliedJobsMapper: ApplyDtoMapper,
    private val knockoutQuestionsRepository: KnockoutQuestionsRepository,
) : AppliedJobsRepository {

    /** Set once the applications were read from the job platform; cleared with them. */
    @Volatile
    private var synced = false

    context(raise: Raise<ApplyDomainError>)
    /**
     * Sends the completion, then drops the stored questionnaire, then maps the card. The card is
     * not added to appliedJobsLocalSource here.
     */
    override suspend fun completeApply(
        jobId: String,
        type: ApplyResumeType?,
        knockoutQuestion: KnockoutQuestion?,
    ): JobCard {
        val dto = callApi {
            fxAppliedJobsApiSource.completeApply(
                this,
                jobId,
                type?.toDataType(),
                knockoutQuestion?.toResponse(),
            )
        }
        // Runs only once the call has succeeded, so the answers stay stored when completion fails.
        // The key is the questionnaire's own jobId.
        knockoutQuestion?.let { knockoutQuestionsRepository.deleteQuestionnaire(it.jobId) }
        return mapCard(dto)
    }

    context(raise: Raise<ApplyDomainError>)
    override suspend fun fetchJobCard(jobId: JobId): JobCard =
        mapCard(callApi { fxAppliedJobsApiSource.startApply(this, jobId.value) })

    context(raise: Raise<ApplyDomainError>)
    override suspend fun fetchAppliedJobs(): List<JobCard> {
        // Entries without a job are skipped here rather than raised as in mapCard. Of three
        // entries with one lacking its job, two cards are stored and returned.
        val cards = callApi { fxAppliedJobsApiSource.getAppliedJobs(this) }
            .filter(appliedJobsMapper::hasJob)
            .map(appliedJobsMapper::map)
        cards.forEach(appliedJobsLocalSource::addAppliedJob)
        // Set only after every card has been stored, so a raised error leaves it unchanged.
        synced = true
        return cards
    }

    context(raise: Raise<ApplyDomainError>)
    override suspend fun storeAppliedJobsInfo(jobCard: JobCard) {
        appliedJobsLocalSource.addAppliedJob(jobCard)
    }

    override suspend fun isAppliedJobsSynced(): Boolean = synced

    /**
     * Gives the first kept card whose job id equals jobId.value, or null when none matches, and is
     * evaluated again each time the local list emits.
     */
    override fun observeAppliedJob(jobId: JobId): Flow<JobCard?> =
        appliedJobsLocalSource.getJobs().map { cards -> cards.firstOrNull { it.job.jobId == jobId.value } }

    override fun observeAppliedJobs(): Flow<List<JobCard>?> = appliedJobsLocalSource.getJobs()

    override fun observeAppliedJobIds(): Flow<List<JobId>> =
        appliedJobsLocalSource.getJobs().map { cards -> cards.map { JobId(it.job.jobId) } }

    override suspend fun clear() {
        appliedJobsLocalSource.clear()
        // Reset after the local data is gone, so only a later fetchAppliedJobs marks the data as
        // synced again.
        synced = false
    }

    context(raise: Raise<ApplyDomainError>)
    /**
     * recover runs block with a Raise<FxError> receiver and, on error, raises the mapped
     * ApplyDomainError in the outer context. Because the function is inline, block may call
     * suspend functions.
     */
    private inline fun <T> callApi(block: Raise<FxError>.() -> T): T =
        recover(block) { error -> raise.raise(error.toDomainError()) }

    context(raise: Raise<ApplyDomainError>)
    private fun mapCard(dto: AppliedJobDto): JobCard =
        if (appliedJobsMapper.hasJob(dto)) {
            appliedJobsMapper.map(dto)
        } else {
            raise.raise(ApplyDomainError.Failure("Applied job ${dto.id} came without its job"))
        }

    /**
     * A network error becomes Transient, an HTTP 409 becomes AlreadyApplied, and any other error,
     * such as an HTTP 500, becomes a Failure with its message.
     */
    private fun FxError.toDomainError(): ApplyDomainError = when (this) {
        is FxNetworkError -> ApplyDomainError.Transient
        // The job platform refuses an application it holds already with a conflict.
        is FxHttpError if code() == HTTP_CONFLICT -> ApplyDomainError.AlreadyApplied
        else -> ApplyDomainError.Failure(toErrorMessage())
    }

    private fun ApplyResumeType.toDataType(): DataApplyResumeType = when (this) {
        ApplyResumeType.PROFILE -> DataApplyResumeType.PROFILE
        ApplyResumeType.RESUME_DOCUMENT -> DataApplyResumeType.RESUME_DOCUMENT
    }

    /**
     * Each answer's key and values become one Question.
     */
    private fun KnockoutQuestion.toResponse(): QuestionnaireResponse = QuestionnaireResponse(
        questionnaireId = questionnaireId,
        questionnaireVersion = questionnaireVersion,
        questions = answers.map { Question(questionKey = it.questionKey, answer = it.values) },
    )
}
