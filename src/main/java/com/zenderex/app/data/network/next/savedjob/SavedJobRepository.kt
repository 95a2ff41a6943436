/*
 * Turns saved-job API results into SavedJob models: each method forwards to SavedJobsApiSource,
 * and whatever it returns goes through the DTO mapper, except for unsaving, which returns nothing.
 */
package com.zenderex.app.data.network.next.savedjob

import com.zenderex.app.data.network.next.savedjob.SavedJobDtoMapper as SavedJobMapper
import model.SavedJob

class SavedJobRepository(
    private val savedJobsApiSource: SavedJobsApiSource,
    private val mapper: SavedJobMapper
) {
    suspend fun savedJobs(): List<SavedJob> {
        // Each item is mapped separately, so an empty response gives an empty list.
        return savedJobsApiSource.savedJobs().map(mapper::map)
    }

    suspend fun saveJob(postingId: String, sourceSiteId: String): SavedJob {
        return mapper.map(savedJobsApiSource.saveJob(postingId, sourceSiteId))
    }

    suspend fun unsaveJob(savedJobId: String) {
        savedJobsApiSource.unsaveJob(savedJobId)
    }
}
