/*
 * Stores, bulk-stores, clears and observes applied-job records through a Room-backed manager. Each
 * write first converts domain data into database entities with the mapper, then runs the manager
 * call inside Arrow's catch so that a thrown error becomes a DatabaseOperationException raised on
 * the caller's Raise context. Reads go the other way: database rows are turned back into
 * AppliedJobInfo values on each emission of the manager's flow.
 */
package com.zenderex.app.data.database

import arrow.core.raise.Raise
import arrow.core.raise.catch
import com.zenderex.app.domain.job.model.AppliedJobId
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppliedJobsDatabaseSourceImpl(
    private val databaseManager: RoomDatabaseManager,
    private val appDatabaseMapper: AppDatabaseMapper
) : AppliedJobsDatabaseSource {

    override suspend fun storeAppliedJobInfo(
        raise: Raise<DatabaseOperationException>,
        appliedJobInfo: AppliedJobInfo
    ) {
        // Destructuring depends on the component order of AppliedJobInfo (appliedJobId, jobId,
        // details); the mapper then takes jobId before appliedJobId.
        val (appliedJobId, jobId, appliedJobDetails) = appliedJobInfo
        val sqliteJobData = appDatabaseMapper.toEntity(jobId, appliedJobId, appliedJobDetails)
        catch({ databaseManager.insertPreferenceEntity(sqliteJobData) }) {
            raise.raise(
                DatabaseOperationException(
                    msg = "Error storing applied job",
                    throwable = it
                )
            )
        }
    }

    override suspend fun storeAppliedJobsInfo(
        raise: Raise<DatabaseOperationException>,
        appliedJobsInfo: List<AppliedJobInfo>
    ) {
        // All entities are mapped before the insert, outside catch, so a mapper failure is thrown
        // rather than raised.
        val sqliteJobData = appliedJobsInfo.map { appliedJobInfo ->
            appDatabaseMapper.toEntity(appliedJobInfo.jobId, appliedJobInfo.appliedJobId, appliedJobInfo.details)
        }
        catch({ databaseManager.insertAppliedJobs(sqliteJobData) }) {
            raise.raise(
                DatabaseOperationException(
                    msg = "Error storing applied jobs",
                    throwable = it
                )
            )
        }
    }

    override suspend fun deleteAppliedJobsInfo(raise: Raise<DatabaseOperationException>) {
        catch({ databaseManager.clearPreferences() }) {
            raise.raise(
                DatabaseOperationException(
                    msg = "Error deleting applied jobs",
                    throwable = it
                )
            )
        }
    }

    override fun getAppliedJobsInfoFlow(): Flow<List<AppliedJobInfo>> {
        // The outer map runs once per emitted list and the inner one once per row; an empty table
        // emits an empty list.
        return databaseManager.getPreferencesFlow().map {
            it.map { appliedJobData ->
                AppliedJobInfo(
                    appliedJobId = AppliedJobId(appliedJobData.id),
                    jobId = JobId(appliedJobData.jobId),
                    details = appliedJobData.details
                )
            }
        }
    }
}
