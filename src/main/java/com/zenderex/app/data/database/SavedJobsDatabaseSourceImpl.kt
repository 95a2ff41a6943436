/*
 * Exposes stored saved-job references from a Room-backed manager as domain ID pairs and performs
 * their writes and deletes. Reads are a flow that re-maps each entity list the manager emits,
 * while every write runs inside a try block that turns any thrown error into a
 * DatabaseOperationException passed to the caller's Raise, so failures short-circuit that Raise
 * context.
 */
package com.zenderex.app.data.database

import arrow.core.raise.Raise
import com.zenderex.app.domain.job.model.SavedJobId
import com.zenderex.app.domain.job.model.v2.JobId
import errors.toJobResultError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SavedJobsDatabaseSourceImpl(
    private val databaseManager: RoomDatabaseManager,
    private val appDatabaseMapper: AppDatabaseMapper
) : SavedJobsDatabaseSource {
    override fun getSavedJobsIdsFlow(): Flow<List<DislikedJobIds>> {
        // Each emission is converted whole, so an empty entity list yields an empty list of
        // DislikedJobIds pairs.
        return databaseManager.getReferencesFlow().map { entities ->
            entities.map { entity ->
                DislikedJobIds(
                    savedJobId = SavedJobId(entity.savedJobId),
                    jobId = JobId(entity.jobId)
                )
            }
        }
    }

    /**
     * Clears every reference through the manager; on failure the caller's Raise receives the
     * error, and raise does not return.
     */
    override suspend fun deleteSavedJobs(raise: Raise<DatabaseOperationException>) {
        try {
            databaseManager.clearAllReferences()
        } catch (e: Throwable) {
            raise.raise(
                DatabaseOperationException(
                    message = "Error deleting saved jobs",
                    cause = e.toJobResultError()
                )
            )
        }
    }

    override suspend fun storeSavedJob(raise: Raise<DatabaseOperationException>, id: SavedJobId, jobId: JobId) {
        try {
            // Building the entity inside the try means a mapper failure is raised the same way as
            // a storage failure.
            val entity = appDatabaseMapper.toSavedJobEntity(
                savedJobId = id.value,
                jobId = jobId.value
            )
            databaseManager.saveReferenceEntity(entity)
        } catch (e: Throwable) {
            raise.raise(
                DatabaseOperationException(
                    message = "Error storing saved job with id: ${id.value}",
                    cause = e.toJobResultError()
                )
            )
        }
    }

    override suspend fun storeSavedJobs(raise: Raise<DatabaseOperationException>, list: List<DislikedJobIds>) {
        try {
            // All entities are built before saveReferences runs, so an exception while mapping any
            // element means nothing from the list is handed to the manager.
            val entities = list.map { ids ->
                appDatabaseMapper.toSavedJobEntity(savedJobId = ids.savedJobId.value, jobId = ids.jobId.value)
            }
            databaseManager.saveReferences(entities)
        } catch (e: Throwable) {
            raise.raise(
                DatabaseOperationException(
                    message = "Error storing saved jobs: $list",
                    cause = e.toJobResultError()
                )
            )
        }
    }

    override suspend fun deleteSavedJob(raise: Raise<DatabaseOperationException>, id: SavedJobId) {
        try {
            // Deletes by the raw ID value from the SavedJobId wrapper.
            databaseManager.deleteReferenceById(id = id.value)
        } catch (e: Throwable) {
            raise.raise(
                DatabaseOperationException(
                    message = "Error deleting saved job with id: ${id.value}",
                    cause = e.toJobResultError()
                )
            )
        }
    }
}
