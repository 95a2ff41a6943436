package com.zenderex.app.data.network.next.profileservice

import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import com.zenderex.app.data.network.next.profileservice.response.JobRecommendationsPageDto
import jobmodel.Job

/**
 * Maps a page of recommended jobs to the app's jobs, in the page's order, each tagged with the
 * page's search id when it has one.
 */
class RecommendationsDtoMapper(
    private val jobDtoMapper: JobDtoMapper,
) {
    /**
     * No page (nothing recommended) gives an empty list.
     */
    fun map(page: JobRecommendationsPageDto?): List<Job> {
        if (page == null) return emptyList()
        return page.content.map { recommendation ->
            val job = jobDtoMapper.mapJob(recommendation.job)
            page.searchId?.let(job::withSearchId) ?: job
        }
    }
}
