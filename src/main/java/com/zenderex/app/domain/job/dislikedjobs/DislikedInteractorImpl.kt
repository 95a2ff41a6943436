/*
 * Dislikes and un-dislikes jobs inside Arrow's Raise context, so failures reach the caller as
 * DislikedJobResult values rather than exceptions. dislikeJob first rejects guest mode, then reads
 * the job's current saved status and routes to a plain dislike or a dislike of a liked job. Both
 * paths persist through the repository before sending analytics events.
 */
package com.zenderex.app.domain.job.dislikedjobs

import arrow.core.raise.Raise
import arrow.core.raise.ensure
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.disliked.DislikedRepository
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.jobs.status.SavedStatus
import com.zenderex.app.analytics.events.jobs.DislikeJobEvent as JobDislikedEvent
import com.zenderex.app.analytics.events.jobs.UnsaveJobEvent as JobUnlikedEvent
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.coroutines.flow.first
import jobmodel.Job

class DislikedInteractorImpl(
    private val dislikedRepository: DislikedRepository,
    private val statusInteractor: JobStatusInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    private val appModeInteractor: AppModeInteractor,
) : DislikedInteractor {

    override suspend fun Raise<DislikedJobResult>.dislikeJob(
        job: Job,
        analyticsContext: JobContextAnalytics,
    ) {
        // ensure raises GuestRestricted while guest mode is on, so a guest never reaches the
        // status lookup, repository or analytics.
        ensure(!appModeInteractor.isGuestMode()) {
            DislikedJobResult.GuestRestricted(job.jobId)
        }
        // first() takes only the current status from the flow and stops collecting; that single
        // value picks the path.
        when (statusInteractor.savedStatus(job.jobId).first()) {
            SavedStatus.NONE -> internalDislikeJob(job, analyticsContext)
            SavedStatus.LIKED -> dislikeLikedJob(job, analyticsContext)
            // Disliking an already disliked job raises ServiceFailure and writes nothing.
            SavedStatus.DISLIKED -> raise(DislikedJobResult.ServiceFailure("Tried to dislike already disliked job. This should never happen."))
        }
    }

    override suspend fun Raise<DislikedJobResult>.unDislikeJob(id: String) {
        ensure(!appModeInteractor.isGuestMode()) {
            DislikedJobResult.GuestRestricted(id)
        }
        // The repository receives this Raise scope, so its failures are raised to the caller as
        // DislikedJobResult.
        dislikedRepository.unDislikeJob(this, JobId(id))
    }

    private suspend fun Raise<DislikedJobResult>.internalDislikeJob(
        job: Job,
        analyticsContext: JobContextAnalytics,
    ) {
        dislikedRepository.dislikeJob(this, job.id)
        // Tracking runs only after the repository call returns; a raise there skips the event.
        analyticsEventBus.track(JobDislikedEvent.create(job, analyticsContext))
    }

    // A liked job is reported as unliked first, then as disliked.
    private suspend fun Raise<DislikedJobResult>.dislikeLikedJob(
        job: Job,
        analyticsContext: JobContextAnalytics,
    ) {
        ensure(!appModeInteractor.isGuestMode()) {
            DislikedJobResult.GuestRestricted(job.jobId)
        }
        // The job is stored as disliked before either event is sent, so a raised failure sends
        // neither.
        dislikedRepository.dislikeJob(this, job.id)
        analyticsEventBus.track(JobUnlikedEvent.create(job, analyticsContext))
        analyticsEventBus.track(JobDislikedEvent.create(job, analyticsContext))
    }
}
