/*
 * Keeps job search history in the job_search table through Room. saveJobSearch inserts a row,
 * replacing any row with the same key, then trims the table to the newest entries, all in one
 * transaction.
 */
package com.zenderex.app.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import entity.JobSearchHistoryEntity

@Dao
interface JobSearchDao {

    @Query("SELECT * FROM job_search ORDER BY timestamp DESC, id DESC")
    suspend fun getJobSearches(): List<JobSearchHistoryEntity>

    @Query("DELETE FROM job_search WHERE id = :id")
    suspend fun deleteJobSearch(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertJobSearch(jobSearchHistoryEntity: JobSearchHistoryEntity)

    @Query("DELETE FROM job_search")
    suspend fun clearJobSearches()

    /**
     * Keeps the maxSearches newest rows in the same order as getJobSearches. A maxSearches of 0
     * deletes every row.
     */
    @Query("DELETE FROM job_search WHERE id NOT IN (SELECT id FROM job_search ORDER BY timestamp DESC, id DESC LIMIT :maxSearches)")
    suspend fun trimJobSearches(maxSearches: Int)

    @Transaction
    suspend fun saveJobSearch(jobSearchHistoryEntity: JobSearchHistoryEntity, maxSearches: Int) {
        insertJobSearch(jobSearchHistoryEntity)
        trimJobSearches(maxSearches)
    }
}
