/*
 * Gson reads one page of job recommendations into this class, holding the entries along with their
 * page number, page size and counts. The total count and the search id are declared nullable, so
 * either may be missing from a response.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.domain.job.model.v2.SearchId
import com.google.gson.annotations.SerializedName as c_2

data class JobRecommendationsPageDto(
    @c_2("content") val content: List<JobRecommendationDto>,
    @c_2("pageNumber") val pageNumber: Int,
    @c_2("pageSize") val pageSize: Int,
    @c_2("empty") val empty: Boolean,
    @c_2("numberOfElements") val numberOfElements: Int,
    @c_2("totalElements") val totalElements: Int?,
    @c_2("searchId") val searchId: SearchId?,
)
