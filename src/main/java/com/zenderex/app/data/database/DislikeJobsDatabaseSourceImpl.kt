/*
 * Moves disliked-job records between domain IDs and RoomDatabaseManager, converting them with
 * AppDatabaseMapper on the way in and building DislikedJobIds pairs on the way out. Each suspend
 * write or delete runs inside Arrow's catch, so any exception from the manager reaches the
 * caller's Raise as a DatabaseOperationException, keeping the original exception as its cause.
 */
package com.zenderex.app.data.database

import arrow.core.raise.Raise
import arrow.core.raise.catch
import com.zenderex.app.domain.job.model.SavedJobId
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DislikeJobsDatabaseSourceImpl(
    private val databaseManager: RoomDatabaseManager,
    private val appDatabaseMapper: AppDatabaseMapper
) : DislikeJobsDatabaseSource {
    /**
     * A new list is emitted for each upstream emission, and an empty entity list gives an empty
     * list.
     */
    override fun getDislikedJobsIdsFlow(): Flow<List<DislikedJobIds>> {
        return databaseManager.getProjectsFlow()
            .map { entityList ->
                entityList.map { entity ->
                    DislikedJobIds(SavedJobId(entity.savedJobId), JobId(entity.jobId))
                }
            }
    }


    override suspend fun storeDislikedJobId(
        raise: Raise<DatabaseOperationException>,
        savedJobId: SavedJobId,
        jobId: JobId
    ) {
        // The mapping runs outside catch, so an exception thrown by the mapper is not converted
        // and propagates as is.
        val entity = appDatabaseMapper.toDislikedJobEntity(savedJobId, jobId)
        catch({
            databaseManager.saveProjectEntity(entity)
        }) {
            // Calling raise ends this function at this point.
            raise.raise(
                DatabaseOperationException(
                    "Error storing disliked job id",
                    it
                )
            )
        }
    }

    override suspend fun deleteDislikedJob(raise: Raise<DatabaseOperationException>, id: JobId) {
        catch({
            databaseManager.deleteProjectById(id)
        }) {
            raise.raise(DatabaseOperationException("Error deleting disliked job with id: ${id.value}", it))
        }
    }

    override suspend fun deleteDislikedJobsIds(raise: Raise<DatabaseOperationException>) {
        catch({
            databaseManager.clearProjects()
        }) {
            raise.raise(DatabaseOperationException("Error deleting disliked jobs ids", it))
        }
    }

    override suspend fun storeDislikedJobsIds(
        raise: Raise<DatabaseOperationException>,
        dislikedJobIds: List<DislikedJobIds>
    ) {
        // An empty input still reaches saveProjects, as an empty list.
        val entityList = dislikedJobIds.map { appDatabaseMapper.toDislikedJobEntity(it.savedJobId, it.jobId) }
        catch({
            databaseManager.saveProjects(entityList)
        }) {
            raise.raise(
                DatabaseOperationException("Error storing disliked jobs ids", it)
            )
        }
    }
}
