package com.zenderex.app.data.database

import entity.JobSearchHistoryEntity

/**
 * The job search history in the Room database.
 */
class DatabaseManager(
    monsterRoomDatabase: MonsterRoomDatabase,
) {
    private val jobSearchDao = monsterRoomDatabase.jobSearchDao()

    suspend fun clearSearchHistory() = jobSearchDao.clearJobSearches()

    suspend fun deleteJobSearchHistory(id: Long) = jobSearchDao.deleteJobSearch(id)

    /**
     * Newest search first.
     */
    suspend fun getJobSearchHistoryDescending(): List<JobSearchHistoryEntity> = jobSearchDao.getJobSearches()

    /**
     * Stores the search and keeps only the newest [limit] searches.
     */
    suspend fun saveJobSearch(jobSearchHistoryEntity: JobSearchHistoryEntity, limit: Int) =
        jobSearchDao.saveJobSearch(jobSearchHistoryEntity, limit)
}
