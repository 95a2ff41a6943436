/*
 * Runs the job search history database calls on the injected dispatcher. It converts between
 * domain values and JobSearchHistoryEntity through the HistoryDao mapper. Saving builds an entity
 * from the query and location, then passes it to DatabaseManager with a limit. Reading maps each
 * stored entity back to a history item, in the order DatabaseManager returns them.
 */
package com.zenderex.app.data.database

import com.zenderex.app.domain.location.SearchLocation
import entity.JobSearchHistoryEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class HistoryDatabaseSource(
    private val databaseManager: DatabaseManager,
    private val historyDatabaseMapper: HistoryDao,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    suspend fun clearSearchHistory() = withContext(coroutineDispatcher) { databaseManager.clearSearchHistory() }

    suspend fun deleteJobSearchHistory(id: Long) = withContext(coroutineDispatcher) { databaseManager.deleteJobSearchHistory(id) }

    /**
     * Unlike the overload that takes an id, this one clears all history, the same as
     * clearSearchHistory.
     */
    suspend fun deleteJobSearchHistory() = withContext(coroutineDispatcher) { databaseManager.clearSearchHistory() }

    suspend fun getJobSearchHistoryDescending() = withContext(coroutineDispatcher) {
        databaseManager.getJobSearchHistoryDescending().map { historyDatabaseMapper.toJobSearchHistory(it) }
    }

    /**
     * limit is passed through unchanged, so DatabaseManager.saveJobSearch decides how it bounds
     * the stored entries.
     */
    suspend fun saveJobSearch(query: String, searchLocation: SearchLocation, limit: Int) =
        withContext(coroutineDispatcher) {
            val searchHistoryEntity: JobSearchHistoryEntity = historyDatabaseMapper.createEntity(query, searchLocation)
            databaseManager.saveJobSearch(searchHistoryEntity, limit)
        }
}
