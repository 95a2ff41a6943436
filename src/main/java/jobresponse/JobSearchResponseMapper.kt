package jobresponse

import com.zenderex.app.data.network.next.job.JobSearchResponse
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.jobsearch.JobSearchResult
import com.zenderex.app.filters.domain.SearchFilters

/**
 * Turns the job search service's answer into the app's search result.
 */
class JobSearchResponseMapper(private val jobDtoMapper: JobDtoMapper) {

    /**
     * Each job carries the search's id. Jobs whose id is in [excludedIds] are dropped (the service
     * already leaves them out; this keeps a stale page from showing them). The [filters] were
     * applied by the service. With [omitRelatedSearches] the suggested searches are left out.
     */
    fun map(
        response: JobSearchResponse,
        filters: SearchFilters,
        excludedIds: List<String>,
        omitRelatedSearches: Boolean,
    ): JobSearchResult {
        val searchId = SearchId(response.searchId)
        val excluded = excludedIds.toSet()
        return JobSearchResult(
            searchId = response.searchId,
            jobs = response.jobs
                .map { jobDtoMapper.mapJob(it, isServer = true).withSearchId(searchId) }
                .filterNot { it.jobId in excluded },
            totalSize = response.totalSize,
            page = response.page,
            relatedSearches = if (omitRelatedSearches) emptyList() else response.relatedSearches.orEmpty(),
        )
    }
}
