/*
 * Fetches apply options and job details from fxJobsApiSource and maps the returned DTOs to domain
 * models, all within Arrow Raise contexts. Each method wraps the call in recover, and hands that
 * Raise scope to the source so network failures arrive as NetworkError values rather than
 * exceptions. The fallback then turns them into the caller's error type: apply options collapse to
 * the single ApplyOptionsError, while getJob picks Permanent or Transient.
 */
package com.zenderex.app.jobs.data

import applyoptions.ApplyOptionsMapper
import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.zenderex.app.data.network.dto.ApplyOptionsDto
import com.zenderex.app.data.network.dto.JobDto
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.domain.job.ApplyOptions as Job
import com.zenderex.app.jobs.data.JobsError as FilterSpecialCharsUseCase
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import logging.ErrorReporter

class JobsRepositoryImpl(
    private val fxJobsApiSource: FxJobsApiSource,
    private val jobDtoMapper: JobDtoMapper
) : JobsRepository {

    context(raise: Raise<ApplyOptionsError>)
    override suspend fun applyOptions(jobId: String): Job {
        return recover({
            // Passing this, the recover scope, lets the source raise NetworkError straight into
            // the fallback below.
            val dto: ApplyOptionsDto = fxJobsApiSource.getApplyOptions(this, jobId)
            ApplyOptionsMapper.map(dto)
        }) { _: NetworkError ->
            raise.raise(ApplyOptionsError)
        }
    }

    context(raise: Raise<FilterSpecialCharsUseCase>)
    override suspend fun getJob(jobId: String, from: String): jobmodel.Job {
        return recover({
            val dto: JobDto = fxJobsApiSource.getJob(this, jobId, from)
            jobDtoMapper.mapJob(dto)
        }) { exception: NetworkError ->
            val errorMsg = exception.toErrorMessage()
            // Bad request and not found both mean the job is not available
            val error = if (exception is FxHttpError) {
                // Every other HTTP status becomes a Transient error and is not sent to
                // ErrorReporter.
                when (exception.code()) {
                    // A 404 or 400 gives Permanent(errorMsg), while a 500 falls to the else
                    // branch.
                    404, 400 -> {
                        FilterSpecialCharsUseCase.Permanent(errorMsg)
                    }
                    else -> {
                        FilterSpecialCharsUseCase.Transient(errorMsg)
                    }
                }
            } else {
                // Only failures that are not FxHttpError are reported here, and they still become
                // Transient.
                ErrorReporter.e("ServiceError: $errorMsg")
                FilterSpecialCharsUseCase.Transient(errorMsg)
            }
            raise.raise(error)
        }
    }
}
