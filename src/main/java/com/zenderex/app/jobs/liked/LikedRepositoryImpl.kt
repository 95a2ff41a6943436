package com.zenderex.app.jobs.liked

import model.SavedJob
import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.zenderex.app.data.network.fx.NetworkError
import com.zenderex.app.data.network.fx.toErrorMessage
import com.zenderex.app.data.network.next.savedjob.SavedJobDtoMapper
import com.zenderex.app.data.network.next.savedjob.SavedJobsRemoteDataSource
import com.zenderex.app.domain.job.likedjobs.LikedJobResult
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.applySavedId
import java.util.UUID

class LikedRepositoryImpl(
    private val savedJobsRemoteDataSource: SavedJobsRemoteDataSource,
    private val savedJobsLocalStorage: SavedJobsLocalStorage,
    private val dtoMapper: SavedJobDtoMapper
) : LikedJobsRepository {

    /**
     * The default gives each call a fresh random UUID, so refetching the same job yields a
     * different saved id every time.
     */
    private fun SavedJob.withSavedId(savedId: String = UUID.randomUUID().toString()): SavedJob =
        copy(moveMetadata = applySavedId(moveMetadata, savedId))
    override fun observeLikedJobs(): Flow<List<SavedJob>> = savedJobsLocalStorage.getLikedJobs()


    context(Raise<LikedJobResult>)
    override suspend fun fetchRemoteLikedJobs() {
        // A NetworkError from the remote call is logged and re-raised as LikedJobsFailure. That
        // exits the function, so local storage is never written on failure.
        val templateJobs = recover({
            val results = savedJobsRemoteDataSource.getSavedJobs()
            results.map { dtoMapper.map(it).withSavedId() }
        }) { error: NetworkError ->
            Logger.e("ServiceError: " + error.toErrorMessage())
            raise(LikedJobResult.LikedJobsFailure(error.toErrorMessage()))
        }

        // Writes start only after the whole remote list has mapped. This loop only adds, so
        // entries missing from the server stay in storage.
        templateJobs.forEach {
            savedJobsLocalStorage.addSavedJob(it)
        }
    }



    context(Raise<LikedJobResult>)
    override suspend fun likeJob(jobId: JobId) {
        val result = recover({
            savedJobsRemoteDataSource.saveJob(jobId)
        }) { error: NetworkError ->
            Logger.e("ServiceError: " + error.toErrorMessage())
            raise(LikedJobResult.LikedJobsFailure(error.toErrorMessage()))
        }
        val templateSavedJobs = dtoMapper.map(result)
        savedJobsLocalStorage.addSavedJob(templateSavedJobs)
    }

    context(Raise<LikedJobResult>)
    override suspend fun unLikeJob(jobId: JobId) {
        recover({
            savedJobsRemoteDataSource.deleteSavedJob(jobId)
        }) { error: NetworkError ->
            Logger.e("ServiceError: " + error.toErrorMessage())
            raise(LikedJobResult.LikedJobsFailure(error.toErrorMessage()))
        }
        // Runs only after the remote delete succeeds. On failure the job stays liked locally.
        savedJobsLocalStorage.removeSavedJob(jobId)
    }


    override fun clear() {
        savedJobsLocalStorage.clearSavedJobs()
    }

    override fun getLikedJobsIdsFlow(): Flow<List<JobId>> =
        savedJobsLocalStorage.getLikedJobs().map { savedJobs ->
            savedJobs.map { it.moveMetadata.jobId }
        }
}
