package com.zenderex.app.domain.jobsearch

import com.zenderex.app.domain.job.model.v2.SearchId
import java.io.Serializable

/**
 * What a job search asks for: the keyword, the companies it is narrowed to (none when null), the
 * search it belongs to, the page of it and how many jobs a page holds. Each page of one search
 * keeps the same [searchId].
 */
data class SearchParameters(
    val keyword: String,
    val companyIds: List<String>?,
    val searchId: SearchId,
    val page: Int = 1,
    val pageSize: Int = 20,
) : Serializable {

    /**
     * The same search, one page further.
     */
    fun nextPage(): SearchParameters = copy(page = page + 1)
}
