/*
 * Coordinates liking, unliking and disliking of jobs using a liked-jobs repository, a saved-status
 * source and a disliked interactor, and reports each completed like or unlike to an analytics
 * tracker. Like and unlike first refuse to act in guest mode, raising a JobFailure for the job
 * through the caller's Raise scope. likeJob reads the job's current saved status and sends
 * disliked and fresh jobs down separate paths, while an already liked job raises a
 * LikedJobsFailure. Dislike and undislike run the disliked interactor in its own either block and
 * turn its errors into LikedJobResult.Failure.
 */
package com.zenderex.app.domain.job.likedjobs

import model.SavedJob
import jobmodel.Job
import com.zenderex.app.analytics.events.jobs.SaveJobEvent as AnalyticsEventFactory
import com.zenderex.app.analytics.events.jobs.UnsaveJobEvent as AnalyticsEventFilter
import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.ensure
import arrow.fx.coroutines.parMap
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.dislikedjobs.DislikedInteractor
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.liked.LikedJobsRepository
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.jobs.status.SavedStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class LikedInteractorImpl(
    private val likedRepository: LikedJobsRepository,
    private val statusInteractor: JobStatusInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    private val appModeInteractor: AppModeInteractor,
    private val dislikedInteractor: DislikedInteractor,
) : LikedJobsInteractor {

    /**
     * The list is re-sorted with SavedJob.default() on every repository emission, so observers
     * always receive it in that comparator's order.
     */
    override fun getLikedJobs(): Flow<List<SavedJob>> =
        likedRepository
            .observeLikedJobs()
            .map { it.sortedWith(SavedJob.default()) }

    /**
     * Takes only the first emission of the ids flow as a snapshot, suspending until the repository
     * emits.
     */
    override suspend fun getLikedJobIds(): List<JobId> =
        likedRepository.getLikedJobsIdsFlow().first()

    override suspend fun unLikeJob(
        raise: Raise<LikedJobResult>,
        job: Job,
        analytics: JobContextAnalytics,
    ) {
        // Block unlike in read-only mode
        raise.ensure(appModeInteractor.isGuestMode().not()) { LikedJobResult.JobFailure(job.id) }
        // The repository call runs with raise as its context, so a failure short-circuits here and
        // the unsave event below is never tracked.
        with(raise) { likedRepository.unLikeJob(job.id) }

        val event = AnalyticsEventFilter.create(job, analytics)
        analyticsEventBus.track(event)
    }

    override suspend fun likeJob(
        raise: Raise<LikedJobResult>,
        job: Job,
        analytics: JobContextAnalytics,
    ) {
        // Block like in read-only mode
        raise.ensure(appModeInteractor.isGuestMode().not()) { LikedJobResult.JobFailure(job.id) }
        // Only the current status is read, so a change made after this read does not affect which
        // branch is taken.
        val status = statusInteractor.savedStatus(job.jobId).first()
        when (status) {
            SavedStatus.DISLIKED -> internalLikeDislikedJob(raise, job, analytics)
            SavedStatus.LIKED -> raise.raise(
                LikedJobResult.LikedJobsFailure("Tried to like already liked job. This should never happen."),
            )

            SavedStatus.NONE -> internalLikeJob(raise, job, analytics)
        }
    }

    override suspend fun likeJobs(
        raise: Raise<LikedJobResult>,
        savedJobs: List<Pair<Job, JobContextAnalytics>>,
    ): List<JobId> {
        // Likes all jobs in parallel and returns the ids of those that succeeded
        return savedJobs
            .parMap { (job, analytics) ->
                either<LikedJobResult, Unit> { likeJob(this, job, analytics) }
                    .map { job.id }
                    .getOrNull()
            }
            .filterNotNull()
    }

    context(raise: Raise<LikedJobResult>)
    override suspend fun dislike(job: Job, analytics: JobContextAnalytics) {
        either<DislikedJobResult, Unit> { with(dislikedInteractor) { dislikeJob(job, analytics) } }
            .onLeft { raise.raise(it.toLikedJobFailure()) }
    }

    context(raise: Raise<LikedJobResult>)
    override suspend fun undislike(id: JobId) {
        either<DislikedJobResult, Unit> { with(dislikedInteractor) { unDislikeJob(id.value) } }
            .onLeft { raise.raise(it.toLikedJobFailure()) }
    }

    /**
     * A ServiceFailure keeps its error text, and any other DislikedJobResult falls back to its
     * toString().
     */
    private fun DislikedJobResult.toLikedJobFailure(): LikedJobResult.Failure =
        LikedJobResult.Failure((this as? DislikedJobResult.ServiceFailure)?.error ?: toString())

    private suspend fun internalLikeDislikedJob(
        raise: Raise<LikedJobResult>,
        job: Job,
        analytics: JobContextAnalytics,
    ) {
        // This path has no guest check of its own and relies on the check already made in likeJob.
        with(raise) { likedRepository.likeJob(job.id) }

        val event = AnalyticsEventFactory.create(job, analytics)
        analyticsEventBus.track(event)
    }

    private suspend fun internalLikeJob(
        raise: Raise<LikedJobResult>,
        job: Job,
        analytics: JobContextAnalytics,
    ) {
        // Block internal like action in read-only mode
        raise.ensure(appModeInteractor.isGuestMode().not()) { LikedJobResult.JobFailure(job.id) }
        with(raise) { likedRepository.likeJob(job.id) }

        // The save event is tracked only after likeJob returns without raising.
        val event = AnalyticsEventFactory.create(job, analytics)
        analyticsEventBus.track(event)
    }
}
