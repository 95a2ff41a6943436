package com.zenderex.app.data.network.next.job

import com.google.gson.annotations.SerializedName
import com.zenderex.app.data.network.dto.JobDto

/**
 * A job search: what (keywords, company), where (a place or a position), the filters chosen (by
 * filter name, the values picked), the jobs to leave out or to put first, and the page.
 */
data class JobSearchRequest(
    @SerializedName("query") val query: String?,
    @SerializedName("companyName") val companyName: String?,
    @SerializedName("location") val location: JobSearchLocation?,
    @SerializedName("filters") val filters: Map<String, List<String>>,
    @SerializedName("includedJobIds") val includedJobIds: List<String>,
    @SerializedName("excludedJobIds") val excludedJobIds: List<String>,
    @SerializedName("sourceIds") val sourceIds: List<String>?,
    @SerializedName("fingerprintId") val fingerprintId: String,
    @SerializedName("page") val page: Int,
    @SerializedName("pageSize") val pageSize: Int,
)

/**
 * Where to search: a place by name and country, and its position when known.
 */
data class JobSearchLocation(
    @SerializedName("name") val name: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
)

/**
 * One page of results: the jobs, how many there are in all, and searches related to this one.
 */
data class JobSearchResponse(
    @SerializedName("searchId") val searchId: String,
    @SerializedName("jobs") val jobs: List<JobDto>,
    @SerializedName("totalSize") val totalSize: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("relatedSearches") val relatedSearches: List<String>?,
)
