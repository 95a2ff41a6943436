/*
 * Searches for jobs similar to a given job and returns the outcome as an Arrow Either. The query
 * use case gives a title and location. The title becomes the keyword of a fresh search with a
 * random UUID id and page size 3. The interactor then runs that search with default filters,
 * passing the original job's id as already seen. An empty title or any thrown exception ends as a
 * Left with a message.
 */
package com.zenderex.app.presentation.jobdetails.similarjobs

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.catch
import arrow.core.raise.either
import arrow.core.raise.ensure
import arrow.core.right
import com.zenderex.app.domain.job.GetSimilarJobsQueryUseCase
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.jobsearch.AdPlacementConfig
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchParams as JobSearchResult
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.domain.jobsearch.SearchParameters as CompanyInfo
import jobmodel.Job
import logging.ErrorReporter
import java.util.UUID

internal class GetSimilarJobsUseCaseImpl(
    private val jobSearchInteractor: JobSearchInteractor,
    private val getSimilarJobsQueryUseCase: GetSimilarJobsQueryUseCase,
    private val distanceUnitResolver: DistanceUnitResolver,
) : GetSimilarJobsUseCase {

    /**
     * This is resolved once at construction, so every search from this instance uses the same
     * unit.
     */
    private val distanceUnit = distanceUnitResolver.unit()

    private fun Raise<String>.createSimilarJobsSearch(jobTitle: String): CompanyInfo {
        // When ensure fails it raises the message, which short-circuits the enclosing either block
        // into a Left.
        ensure(jobTitle.isNotEmpty()) {
            "Job title for similar jobs can't be empty: $jobTitle"
        }
        val searchId = SearchId(UUID.randomUUID().toString())
        return CompanyInfo(keyword = jobTitle, null, pageSize = 3, searchId = searchId)
    }

    override suspend operator fun invoke(
        job: Job,
        adPlacementConfig: AdPlacementConfig,
    ): Either<String, JobSearchResult> {
        return either {
            val query = getSimilarJobsQueryUseCase(job)
            // A null title becomes empty here, so ensure raises and the search is never attempted.
            val searchInfo = createSimilarJobsSearch(query.title.orEmpty())

            // The search result is returned directly from invoke; failures end up as Left.
            return catch({
                val location = query.location
                val filters = SearchFilters.createDefault(distanceUnit)
                val preFetchedJobIds = listOf(job.id)
                jobSearchInteractor.searchForJobs(
                    companyInfo = searchInfo,
                    location = location,
                    adPlacementConfig = adPlacementConfig,
                    filters = filters,
                    previouslySeenJobs = preFetchedJobIds,
                    applyTypes = emptyList(),
                    cleanupCallSiteJSON = false,
                ).right()
            }, {
                // The exception is reported first, because the Left only carries a generic message
                // without its details.
                ErrorReporter.report(it)
                raise("Failed to fetch similar jobs")
            })
        }
    }
}
