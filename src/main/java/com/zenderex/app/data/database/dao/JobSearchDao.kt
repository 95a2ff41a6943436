package com.zenderex.app.data.database.dao

import entity.JobSearchHistoryEntity

interface JobSearchDao {

    suspend fun getJobSearches(): List<JobSearchHistoryEntity>

    suspend fun deleteJobSearch(id: Long)

    suspend fun insertJobSearch(jobSearchHistoryEntity: JobSearchHistoryEntity)

    suspend fun clearJobSearches()

    suspend fun trimJobSearches(maxSearches: Int)

    /**
     * Insert runs before the trim, so the trim also sees the search just added.
     */
    suspend fun saveJobSearch(jobSearchHistoryEntity: JobSearchHistoryEntity, maxSearches: Int) {
        insertJobSearch(jobSearchHistoryEntity)
        trimJobSearches(maxSearches)
    }
}
