package com.zenderex.app.jobs.dislike.domain

import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.appmode.domain.exceptions.NotAllowedInGuestModeException
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.appbehavior.AppBehaviorInteractor
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.analytics.events.jobs.DislikeJobEvent as JobDislikeEvent
import com.zenderex.app.analytics.events.jobs.UnsaveJobEvent as SavedJobDislikeEvent
import jobmodel.Job
import logging.AppLogger
import savedjobs.InMemorySavedJobsStore

/**
 * Interactor for handling job disliking functionality.
 *
 * This interactor:
 * - Dislikes jobs: handles both regular jobs and saved jobs
 * - Tracks analytics: posts dislike events
 */
class DislikeJobsInteractor(
    private val dislikeJobsRepository: DislikeJobsRepository,
    private val inMemorySavedJobsStore: InMemorySavedJobsStore,
    private val analyticsEventBus: AnalyticsEventBus,
    private val appBehaviorInteractor: AppBehaviorInteractor
) {

    /**
     * Dislikes a job.
     * For saved jobs: dislikes it through the saved job id.
     * For regular jobs: dislikes it through the job id.
     * Posts a dislike analytics event, plus an additional event for saved jobs.
     *
     * @param job The job to dislike
     * @param analyticContext Analytics context for tracking
     * @throws NotAllowedInGuestModeException if called from guest mode
     */
    suspend fun dislikeJob(job: Job, analyticContext: JobContextAnalytics) {
        // Checked before anything else, so a guest never reaches the saved-jobs store or
        // repository and no analytics event is posted.
        if (appBehaviorInteractor.isGuestMode()) throw NotAllowedInGuestModeException

        val jobId = job.jobId
        val savedJobId = inMemorySavedJobsStore.getSavedJobId(jobId)

        // A null, empty or whitespace-only saved id means the job counts as not saved and is
        // disliked by job id alone.
        if (savedJobId.isNullOrBlank()) {
            dislikeJobsRepository.dislikeJob(jobId)
        } else {
            dislikeJobsRepository.dislikeSavedJob(savedJobId, jobId)
            // Posted only after dislikeSavedJob returns; if it throws, neither event is posted.
            analyticsEventBus.post(SavedJobDislikeEvent.create(job, analyticContext))
        }

        // Posted for every dislike, so a saved job produces two events.
        analyticsEventBus.post(JobDislikeEvent.create(job, analyticContext))
    }

    /**
     * Returns list of disliked job IDs from the repository.
     * Returns empty list if the request fails with a [DataSourceError].
     */
    suspend fun getDislikedJobsIds(): List<String> = try { dislikeJobsRepository.getDislikedJobsIds() } catch (ex: DataSourceError) {
        // Only DataSourceError is turned into an empty list; any other exception still propagates.
        AppLogger.logError("Failed to get disliked jobs ids", ex)
        emptyList()
    }

}
