/*
 * Keeps liked jobs in step between a remote saved-jobs service and local storage. Reads come
 * straight from the local storage flow. Each write first calls the remote source inside recover
 * and changes local storage only after that call succeeds. A network error is logged and raised as
 * LikedJobsFailure through the context Raise, which ends the method before local storage is
 * touched.
 */
package com.zenderex.app.jobs.liked

import model.SavedJob
import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.data.network.next.savedjob.SavedJobDtoMapper
import com.zenderex.app.data.network.next.savedjob.SavedJobsRemoteDataSource
import com.zenderex.app.domain.job.likedjobs.LikedJobResult
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.zenderex.app.domain.job.model.SavedJobId

class LikedRepositoryImpl(
    private val savedJobsRemoteDataSource: SavedJobsRemoteDataSource,
    private val savedJobsLocalStorage: SavedJobsLocalStorage,
    private val dtoMapper: SavedJobDtoMapper
) : LikedJobsRepository {

    /**
     * The default keeps the saved id the server gave, so refetching the same job replaces its
     * entry instead of adding a second one.
     */
    private fun SavedJob.withSavedId(savedId: String = id.value): SavedJob =
        copy(id = SavedJobId(savedId))
    override fun observeLikedJobs(): Flow<List<SavedJob>> = savedJobsLocalStorage.likedJobs


    context(raise: Raise<LikedJobResult>)
    override suspend fun fetchRemoteLikedJobs() {
        // The handler's raise exits the method, so templateJobs can only hold the mapped list.
        val templateJobs = recover({
            val results = with(savedJobsRemoteDataSource) { savedJobs() }
            // With the default argument, withSavedId rebuilds the id from its own value.
            results.map { dtoMapper.map(it).withSavedId() }
        }) { error: NetworkError ->
            Logger.e("ServiceError: " + error.toErrorMessage())
            raise.raise(LikedJobResult.LikedJobsFailure(error.toErrorMessage()))
        }

        // Existing local entries are not cleared first, so a job missing from the remote list
        // stays stored.
        templateJobs.forEach {
            savedJobsLocalStorage.addSavedJob(it)
        }
    }



    context(raise: Raise<LikedJobResult>)
    override suspend fun likeJob(jobId: JobId) {
        val result = recover({
            with(savedJobsRemoteDataSource) { saveJob(jobId.value) }
        }) { error: NetworkError ->
            Logger.e("ServiceError: " + error.toErrorMessage())
            raise.raise(LikedJobResult.LikedJobsFailure(error.toErrorMessage()))
        }
        // The DTO the server returns for the save is what gets stored.
        val templateSavedJobs = dtoMapper.map(result)
        savedJobsLocalStorage.addSavedJob(templateSavedJobs)
    }

    context(raise: Raise<LikedJobResult>)
    override suspend fun unLikeJob(jobId: JobId) {
        recover({
            with(savedJobsRemoteDataSource) { unsaveJob(jobId.value) }
        }) { error: NetworkError ->
            Logger.e("ServiceError: " + error.toErrorMessage())
            raise.raise(LikedJobResult.LikedJobsFailure(error.toErrorMessage()))
        }
        // Runs only after the remote unsave succeeded, and removes by JobId.
        savedJobsLocalStorage.removeSavedJob(jobId)
    }


    /**
     * Clears local storage only; the server is not called.
     */
    override fun clear() {
        savedJobsLocalStorage.clearSavedJobs()
    }

    /**
     * Uses the same flow as observeLikedJobs but emits each entry's job id, not its saved id.
     */
    override fun getLikedJobsIdsFlow(): Flow<List<JobId>> =
        savedJobsLocalStorage.likedJobs.map { savedJobs ->
            savedJobs.map { it.job.id }
        }
}
