/*
 * Loads job lists from the applied-jobs and recommendation APIs, maps their DTOs into JobCards,
 * and keeps the first-apply dialog flag in preferences. Each applied-jobs call draws one random
 * UUID and stamps it into every card of that response through JobItemMapper, so cards from one
 * fetch share a source id and the next fetch gets a new one. Recommendations are requested for the
 * job feed with paging and personalisation taken from the request, then mapped as a whole by
 * RecommendationsDtoMapper.
 */
package com.zenderex.app.data

import recommendations.RecommendationsRequest
import com.zenderex.app.data.network.next.ApplyTypesRequestParams as ApplyTypeMapper
import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobsApiSource
import com.zenderex.app.data.network.next.profileservice.RecommendationsDtoMapper
import com.zenderex.app.data.network.next.profileservice.apply.ApplyDtoMapper
import com.zenderex.app.data.network.next.recommendation.RecommendedJobsApiSource
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.job.model.PageSource
import com.zenderex.app.jobs.data.SourcePageIdQueryParams
import logging.Logger
import jobcard.JobCard
import jobitem.JobItemMapper
import java.util.UUID

class AppJobRepository(
    private val appliedJobsApiSource: AppliedJobsApiSource,
    private val recommendedJobsApiSource: RecommendedJobsApiSource,
    private val sharedPreferencesSource: SharedPreferencesSource,
    private val recommendationsDTOMapper: RecommendationsDtoMapper,
    private val applyDtoMapper: ApplyDtoMapper,
) {
    /**
     * Same mapping as getApplyHistory, but fed by the source's appliedJobs call instead of
     * getAppliedJobs.
     */
    suspend fun getAppliedJobs(): List<JobCard> {
        // One id per call: a response of three jobs yields three cards carrying the same id.
        val requestId = UUID.randomUUID().toString()
        return appliedJobsApiSource.appliedJobs().map { applyDtoMapper.map(it).withSourceId(requestId) }
    }

    suspend fun getApplyHistory(): List<JobCard> {
        val requestId = UUID.randomUUID().toString()
        return appliedJobsApiSource.getAppliedJobs().map { applyDtoMapper.map(it).withSourceId(requestId) }
    }

    suspend fun getJobRecommendations(request: RecommendationsRequest) =
        request.applyTypes
            .let { applyTypes ->
                if (!applyTypes.isNullOrEmpty()) {
                    ApplyTypeMapper.toRecommended(applyTypes)
                } else {
                    Logger.log("Apply type hasn't been set")
                    null
                }
            }
            .let { applyType ->
                when (request.pageSource) {
                    // Only page, pageSize and isPersonalized (sent as isForYouArea) come from the
                    // request; job id, inactive filtering and sorting are left null.
                    PageSource.JOB_FEED ->
                        recommendedJobsApiSource.getJobRecommendations(
                            jobId = null,
                            page = request.page,
                            pageSize = request.pageSize,
                            includeInactive = null,
                            sortBy = null,
                            sortOrder = null,
                            isForYouArea = request.isPersonalized,
                        )
                }
            }
            .let { recommendationsDTOMapper.map(it) }

    suspend fun updateJobsFlag(updated: Boolean) {
        sharedPreferencesSource.setShouldShowFirstApplyDialog(updated)
    }

    /**
     * Passes null through when nothing was stored, unlike the boolean reads in
     * AppBehaviorRepository that default to false.
     */
    suspend fun getSharedJobPrefs(): Boolean? {
        return sharedPreferencesSource.getShouldShowFirstApplyDialog()
    }

    /**
     * Returns a copy in which only job is replaced by the mapper's result; the receiver card is
     * left as it was.
     */
    private fun JobCard.withSourceId(sourceId: String) =
        copy(job = JobItemMapper.map(job, sourceId))
}
