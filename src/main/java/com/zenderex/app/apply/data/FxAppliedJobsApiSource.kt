/*
 * Wraps the applied-jobs HTTP service for three calls: starting an application, listing applied
 * jobs and completing an application. Each public method builds its request from the site id and
 * app language sources, sends apiKey with the token() supplied by FxApiSource, and returns the
 * service result. Failures become FxError values raised through the caller's Raise. A missing
 * token instead ends the call with a CancellationException, and nonFatalOrThrow rethrows fatal
 * throwables.
 */
package com.zenderex.app.apply.data

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobDto
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobsService
import com.zenderex.app.data.network.next.jobapplyservice.request.JobApplyRequestBody
import com.zenderex.app.domain.errors.EmptyTokenError
import com.zenderex.app.jobs.knockoutquestions.data.questionnaire.apply.QuestionnaireResponse
import arrow.core.nonFatalOrThrow
import java.io.IOException
import java.util.concurrent.CancellationException
import language.AppLanguageDataSource
import language.LanguageCodeMapper
import retrofit2.HttpException
import site.SiteIdDataSource

/**
 * nextDependencies is only handed to FxApiSource, which supplies token() and client, while apiKey
 * goes out with every request.
 */
class FxAppliedJobsApiSource(
    private val apiKey: String,
    private val appliedJobsService: AppliedJobsService,
    private val appLanguageDataSource: AppLanguageDataSource,
    private val siteIdDataSource: SiteIdDataSource,
    nextDependencies: NextDependencies,
) : FxApiSource(nextDependencies) {

    /**
     * Always marks the application as ApplyStarted with the fixed source "NativeAndroid"; the site
     * id is read fresh on each call.
     */
    private fun buildStartApplyBody(jobId: String): JobApplyRequestBody =
        JobApplyRequestBody(
            jobId,
            siteIdDataSource.siteId(),
            "NativeAndroid",
            ApplyStatusId.ApplyStarted.id
        )

    private fun buildCompleteApplyRequest(
        resumeType: DataApplyResumeType?,
        questionnaireResponse: QuestionnaireResponse?
    ): CompleteApplyRequest {
        // The language is read when the request is built, so a language change applies to the next
        // completion. resumeTypeId stays null when no resume type is given.
        val appLanguage = appLanguageDataSource.getAppLanguage()
        val languageCode = LanguageCodeMapper.toLanguageTag(appLanguage).tag
        return CompleteApplyRequest(
            platformSource = "MOBILE",
            languageCode = languageCode,
            questionnaireResponse = questionnaireResponse,
            resumeTypeId = resumeType?.applyTypeId,
        )
    }

    /**
     * The inner try turns EmptyTokenError into a CancellationException. nonFatalOrThrow in the
     * outer catch treats that as fatal and rethrows it, so it is never raised as an FxError.
     */
    suspend fun startApply(
        effect: Raise<FxError>,
        jobId: String
    ): AppliedJobDto = try {
        // A missing token cancels the call instead of raising an error.
        try {
            val body = buildStartApplyBody(jobId)
            appliedJobsService.startApply(apiKey, token(), body)
        } catch (e: EmptyTokenError) {
            throw CancellationException()
        }
    } catch (e: Throwable) {
        // HTTP failures are reported and raised with their status code and URL, IO failures as
        // network errors, and anything else by its message, which may be null. effect.raise never
        // returns, so every branch fits the declared return type.
        when (val error = e.nonFatalOrThrow()) {
            is HttpException -> {
                HttpHelper.report(error)
                effect.raise(FxHttpError(error.code(), client.extractUrl(error)))
            }
            is IOException -> effect.raise(FxNetworkError(error))
            else -> effect.raise(FxMessageError(error.message))
        }
    }

    /**
     * The languageCode default is computed from the current app language on each call that omits
     * it, while an explicit null is passed on as null. status is sent as its numeric id.
     */
    suspend fun getAppliedJobs(
        effect: Raise<FxError>,
        platform: String? = "MOBILE",
        languageCode: String? = LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag,
        page: Int? = null,
        pageSize: Int? = null,
        maxResults: Int? = null,
        status: ApplyStatusId? = null,
    ): List<AppliedJobDto> = try {
        // A missing token cancels the call instead of raising an error.
        try {
            appliedJobsService.getAppliedJobs(
                apiKey,
                token(),
                platform,
                languageCode,
                page,
                pageSize,
                maxResults,
                status?.id,
            )
        } catch (e: EmptyTokenError) {
            throw CancellationException()
        }
    } catch (e: Throwable) {
        when (val error = e.nonFatalOrThrow()) {
            is HttpException -> {
                HttpHelper.report(error)
                effect.raise(FxHttpError(error.code(), client.extractUrl(error)))
            }
            is IOException -> effect.raise(FxNetworkError(error))
            else -> effect.raise(FxMessageError(error.message))
        }
    }

    suspend fun completeApply(
        effect: Raise<FxError>,
        jobId: String,
        resumeType: DataApplyResumeType?,
        questionnaireResponse: QuestionnaireResponse?,
    ): AppliedJobDto = try {
        // A missing token cancels the call instead of raising an error.
        try {
            val request = buildCompleteApplyRequest(resumeType, questionnaireResponse)
            // This call takes its arguments in a different order from startApply and
            // getAppliedJobs: token before jobId and apiKey. The language tag is read here a
            // second time, apart from the one inside the request body.
            appliedJobsService.completeApply(
                token(),
                jobId,
                apiKey,
                LanguageCodeMapper.toLanguageTag(appLanguageDataSource.getAppLanguage()).tag,
                request
            )
        } catch (e: EmptyTokenError) {
            throw CancellationException()
        }
    } catch (e: Throwable) {
        when (val error = e.nonFatalOrThrow()) {
            is HttpException -> {
                HttpHelper.report(error)
                effect.raise(FxHttpError(error.code(), client.extractUrl(error)))
            }
            is IOException -> effect.raise(FxNetworkError(error))
            else -> effect.raise(FxMessageError(error.message))
        }
    }

}
