/*
 * Wraps the saved-job repository so that callers get result objects instead of exceptions, and
 * keeps the in-memory saved-jobs store in step with each successful server call. Every public
 * method first checks guest mode and returns a Guest failure without touching the repository.
 * Service, cancellation and other exceptions are handled separately. saveJobs reuses saveJob for
 * each id and runs those calls concurrently.
 */
package com.zenderex.app.domain.job

import com.zenderex.app.analytics.events.jobs.UnsaveJobEvent
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.data.network.next.savedjob.SavedJobRepository
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.appbehavior.AppBehaviorInteractor
import com.zenderex.app.domain.job.model.JobAlreadySavedException
import reference.AppReferenceInteractor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import logging.AppLogger
import jobmodel.Job
import savedjobs.InMemorySavedJobsStore

class SaveJobInteractor(
    private val appReferenceInteractor: AppReferenceInteractor,
    private val savedJobRepository: SavedJobRepository,
    private val analyticsEventBus: AnalyticsEventBus,
    private val appBehaviorInteractor: AppBehaviorInteractor,
    private val inMemorySavedJobsStore: InMemorySavedJobsStore
) {

    suspend fun getSavedJobs(): SavedJobsResult {
        return try {
            if (appBehaviorInteractor.isGuestMode()) return SavedJobsResult.Failure.Guest()
            val jobs = savedJobRepository.savedJobs().also {
                // The store only receives the list after the fetch succeeds, so a failed fetch
                // leaves it as it was.
                inMemorySavedJobsStore.saveJobs(it)
            }
            SavedJobsResult.Success(jobs)
        } catch (e: NextServiceException) {
            SavedJobsResult.Failure.ServiceError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SavedJobsResult.Failure.Unexpected(e)
        }
    }

    suspend fun saveJob(jobId: String): SaveResult {
        return try {
            if (appBehaviorInteractor.isGuestMode()) return SaveResult.SaveFailure.Guest
            // If getting the reference or saving fails, control falls to the logging branch and
            // returns Error, and the store is not changed.
            val referenceId = appReferenceInteractor.getReference()
            val savedJob = savedJobRepository.saveJob(jobId, referenceId)
            inMemorySavedJobsStore.saveJob(savedJob)
            SaveResult.SaveSuccess(savedJob)
        } catch (e: JobAlreadySavedException) {
            // No saved job object exists in this case, so the result carries the requested id
            // instead.
            SaveResult.SaveFailure.AlreadySaved(jobId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(e, "Problem with saving the job")
            SaveResult.SaveFailure.Error
        }
    }

    /**
     * Runs on the IO dispatcher. A guest gets Failure.Guest before any per-job call is started.
     */
    suspend fun saveJobs(jobIds: List<String>): SaveJobsResult = withContext(Dispatchers.IO) {
        if (appBehaviorInteractor.isGuestMode()) return@withContext SaveJobsResult.Failure.Guest
        // Each id becomes a child async in this scope. saveJob turns most of its failures into
        // results, so awaitAll normally yields one result per id.
        val jobsToSave = jobIds.map { jobId ->
            async {
                saveJob(jobId)
            }
        }
        try {
            // Jobs that were already saved count as saved; other failures are skipped.
            val savedIds =
                jobsToSave
                    .awaitAll()
                    .mapNotNull {
                        // For example, ids a, b and c where a saves, b is already saved and c
                        // fails give the saved job id of a plus b, and c is dropped.
                        when (it) {
                            is SaveResult.SaveSuccess -> {
                                inMemorySavedJobsStore.saveJob(it.savedJob)
                                it.savedJob.job.jobId
                            }

                            is SaveResult.SaveFailure.AlreadySaved -> {
                                it.jobId
                            }

                            else -> null
                        }
                    }
                    .toList()
            SaveJobsResult.Success(savedIds)
        } catch (e: Exception) {
            SaveJobsResult.Failure.Error
        }
    }

    suspend fun unsaveJob(jobId: String, job: Job, analytics: JobContextAnalytics): UnsaveResult {
        return try {
            if (appBehaviorInteractor.isGuestMode()) return UnsaveResult.Failure.Guest
            savedJobRepository.unsaveJob(jobId)
            inMemorySavedJobsStore.removeJob(job.id)
            // The event is tracked only after both the server removal and the store removal
            // succeed.
            analyticsEventBus.track(UnsaveJobEvent.create(job, analytics))
            UnsaveResult.Success
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            UnsaveResult.Failure.Error
        }
    }
}
