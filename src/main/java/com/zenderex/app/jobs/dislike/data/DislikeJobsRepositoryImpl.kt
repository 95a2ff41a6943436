package com.zenderex.app.jobs.dislike.data

import com.zenderex.app.data.database.DislikeJobsDatabase
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.jobs.dislike.domain.DislikeJobsRepository
import java.util.concurrent.atomic.AtomicBoolean

internal class DislikeJobsRepositoryImpl(
    private val dislikeJobsRemoteDataSource: DislikeJobsRemoteDataSource,
    private val dislikeJobsDatabaseSource: DislikeJobsDatabase
) : DislikeJobsRepository {
    /**
     * Disliked jobs are fetched from the remote source only once; afterwards the local database is used.
     */
    private val fetchPending = AtomicBoolean(true)

    override suspend fun dislikeJob(jobId: String) {
        try {
            // The remote call runs first, so the local entry is stored only after it succeeds.
            dislikeJobsRemoteDataSource.dislikeJob(jobId)

            // Pass job ID which is unique for disliked job
            dislikeJobsDatabaseSource.insertDislikedJobId(jobId)
        } catch (e: NextServiceException) {
            // Only NextServiceException is mapped to DataSourceError; other exceptions propagate
            // unchanged.
            throw DataSourceError()
        }
    }

    override suspend fun dislikeSavedJob(savedJobId: String, jobId: String) {
        try {
            dislikeJobsRemoteDataSource.dislikeSavedJob(savedJobId)

            // Pass job ID which is unique for disliked job
            dislikeJobsDatabaseSource.insertDislikedJobId(jobId)
        } catch (e: NextServiceException) {
            throw DataSourceError()
        }
    }

    override suspend fun getDislikedJobsIds(): List<String> =
        try {
            // getAndSet lets exactly one call sync. The flag is cleared before fetching and set
            // again if the fetch fails, so a later call retries, and concurrent callers read the
            // database without waiting.
            if (fetchPending.getAndSet(false)) {
                try {
                    val dislikedJobs = dislikeJobsRemoteDataSource.getDislikedJobs()
                    val dislikedJobIds = dislikedJobs.map { it.job.jobId }

                    // The remote list replaces the local table entirely rather than merging.
                    dislikeJobsDatabaseSource.deleteAll()
                    dislikeJobsDatabaseSource.insertDislikedJobIds(dislikedJobIds)
                } catch (e: Throwable) {
                    fetchPending.set(true)
                    throw e
                }
            }
            dislikeJobsDatabaseSource.getDislikedJobIds()
        } catch (e: NextServiceException) {
            throw DataSourceError()
        }
}
