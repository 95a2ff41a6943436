/*
 * Keeps a local copy of disliked jobs in step with a remote data source. Each operation first
 * calls the remote source inside recover. A network error is logged and raised through the
 * caller's Raise as a ServiceFailure, which ends the method before local storage is touched.
 * Successful results are mapped with SavedJobDtoMapper and written to SavedJobsLocalStorage, whose
 * dislikedJobs flow feeds the ids stream.
 */
package com.zenderex.app.jobs.disliked

import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.data.network.next.savedjob.SavedJobDtoMapper
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.dislike.data.DislikeJobsDataSource
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Logger

class DislikedRepositoryImpl(
    private val dislikeJobsRemoteDataSource: DislikeJobsDataSource,
    private val savedJobsLocalStorage: SavedJobsLocalStorage,
    private val dtoMapper: SavedJobDtoMapper
) : DislikedRepository {

    override suspend fun fetchDislikedJobs(raise: Raise<DislikedJobResult.ServiceFailure>) {
        // Network errors are logged and raised to the caller as service failures.
        val mappedList = recover({
            // with makes the data source the receiver, so errors it raises reach the recover
            // handler below.
            val savedJobDtoList = with(dislikeJobsRemoteDataSource) { getDislikedJobs() }
            savedJobDtoList.map { dtoMapper.map(it) }
        }) { error: NetworkError ->
            Logger.e("ServiceError: ${error.toErrorMessage()}")
            raise.raise(DislikedJobResult.ServiceFailure(error.toErrorMessage()))
        }

        // Reached only after every DTO is mapped. Jobs are added one at a time.
        mappedList.forEach { savedJobsLocalStorage.addSavedJob(it) }
    }

    override suspend fun dislikeJob(raise: Raise<DislikedJobResult.ServiceFailure>, jobId: JobId) {
        val dtoItem = recover({
            with(dislikeJobsRemoteDataSource) { dislikeJob(jobId.value) }
        }) { error: NetworkError ->
            Logger.e("ServiceError: ${error.toErrorMessage()}")
            raise.raise(DislikedJobResult.ServiceFailure(error.toErrorMessage()))
        }
        // Runs only after a successful remote dislike, so the stored job is the one the server
        // returned.
        val savedJob = dtoMapper.map(dtoItem)
        savedJobsLocalStorage.addSavedJob(savedJob)
    }

    override suspend fun unDislikeJob(raise: Raise<DislikedJobResult.ServiceFailure>, jobId: JobId) {
        recover({
            with(dislikeJobsRemoteDataSource) { unDislikeJob(jobId.value) }
        }) { error: NetworkError ->
            Logger.e("ServiceError: ${error.toErrorMessage()}")
            raise.raise(DislikedJobResult.ServiceFailure(error.toErrorMessage()))
        }
        // Removal follows the remote call, so a failed undo leaves the job still disliked locally.
        savedJobsLocalStorage.removeSavedJob(jobId)
    }

    /**
     * Re-emits the ids each time the stored disliked jobs change.
     */
    override fun getDislikedJobsIdsFlow(): Flow<List<JobId>> =
        savedJobsLocalStorage.dislikedJobs.map { items -> items.map { it.job.id } }
}
