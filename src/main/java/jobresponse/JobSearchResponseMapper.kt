package jobresponse

import com.zenderex.app.data.network.next.job.JobSearchResponse
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.jobsearch.JobSearchResult
import com.zenderex.app.filters.domain.SearchFilters

/**
 * One page of the jobs service's search answer as the app's search result. Jobs the request left
 * out are dropped if the service still sends them.
 */
class JobSearchResponseMapper(private val jobDtoMapper: JobDtoMapper) {

    fun map(
        response: JobSearchResponse,
        filters: SearchFilters,
        excludedIds: List<String>,
        omitRelatedSearches: Boolean,
    ): JobSearchResult {
        val searchId = SearchId(response.searchId)
        val jobs = response.jobs
            .map { jobDtoMapper.mapJob(it, isServer = true).withSearchId(searchId) }
            .filterNot { it.jobId in excludedIds }
        return JobSearchResult(
            searchId = searchId,
            jobs = jobs,
            totalSize = response.totalSize,
            page = response.page,
            relatedSearches = if (omitRelatedSearches) emptyList() else response.relatedSearches.orEmpty(),
            filters = filters,
        )
    }
}
