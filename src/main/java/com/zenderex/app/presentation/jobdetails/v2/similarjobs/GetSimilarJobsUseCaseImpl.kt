/*
 * Looks up similar jobs for a given job. getSimilarJobsQueryUseCase supplies a title and location,
 * and the title becomes a three-result search query with a fresh random tracking id. That query is
 * sent to the search interactor with the original job excluded. Both an empty title and a failed
 * search end the either block as a Left string, so callers get Either instead of an exception.
 */
package com.zenderex.app.presentation.jobdetails.v2.similarjobs

import arrow.core.raise.Raise
import arrow.core.raise.catch
import arrow.core.raise.either
import com.zenderex.app.domain.filters.SearchFilters
import com.zenderex.app.domain.job.GetSimilarJobsQueryUseCase
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchParams
import java.util.UUID
import jobmodel.Job
import jobs.OpensearchQuery
import logging.Logger

class GetSimilarJobsUseCaseImpl(
    private val jobSearchInteractor: JobSearchInteractor,
    private val getSimilarJobsQueryUseCase: GetSimilarJobsQueryUseCase
) : GetSimilarJobsUseCase {

    /**
     * A non-empty title yields a query; an empty one raises, which ends the enclosing either
     * block.
     */
    private fun Raise<String>.buildSimilarJobsQuery(
        jobTitle: String
    ): OpensearchQuery {
        if (jobTitle.isNotEmpty()) {
            val generatedTrackingId = UUID.randomUUID().toString()
            return OpensearchQuery(
                pageSize = 3,
                generatedTrackingId = generatedTrackingId,
                query = jobTitle
            )
        }
        raise("Job title for similar jobs can't be empty: $jobTitle")
    }

    /**
     * The result is an Either holding either an error message or the value returned by searchJobs.
     */
    override suspend fun invoke(
        job: Job,
        searchFilters: SearchFilters,
        searchParams: JobSearchParams
    ) = either {
        val titleForSimilarJobsQuery = getSimilarJobsQueryUseCase(job)
        // If this raises, the either block stops here and no search is started.
        val similarJobsQuery = buildSimilarJobsQuery(titleForSimilarJobsQuery.query)
        catch({
            // The current job's id is excluded so the job does not appear among its own similar
            // jobs.
            jobSearchInteractor.searchJobs(
                opensearchQuery = similarJobsQuery,
                searchLocation = titleForSimilarJobsQuery.location,
                jobSearchParams = searchParams,
                searchFilters = searchFilters,
                jobIdsToExclude = listOf(job.id())
            )
        }) { throwable ->
            Logger.logException(throwable)
            // The exception is logged and then replaced with a fixed message as the Left value.
            raise("Failed to fetch similar jobs")
        }
    }
}
