/*
 * Handles job applications and the local record of applied jobs. In-app applies go through apply,
 * which blocks guest mode, uses up the knockout questionnaire and completes the apply. Offsite
 * applies go through startOffsiteApply, which marks the job applied locally through startApply.
 * Both publish apply analytics and raise the rate-app apply count only on success. Jobs passed to
 * logJobView wait in the paid offsite store until applyToStoredPaidOffsiteJobs replays them; it
 * removes each pair only after it succeeds.
 */
package com.zenderex.app.domain.job

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.recover
import com.zenderex.app.analytics.AnalyticsEventBus
import jobcard.JobCard as AppliedJobEntity
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.apply.domain.AppliedJobsRepository
import com.zenderex.app.apply.domain.ApplyDomainError as ApplyResult
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.appmode.domain.exceptions.NotAllowedInGuestModeException
import com.zenderex.app.data.AppJobRepository
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.GetApplyHistoryException
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import com.zenderex.app.util.catchToResult
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import jobcard.JobCard
import jobmodel.Job
import kotlinx.coroutines.flow.first
import newlabel.ShouldShowNewLabelUseCase
import paidoffsite.PaidOffsiteJobsStore
import recommendations.RecommendationsRequest
import java.util.concurrent.CancellationException

public class AppJobInteractor(
    private val appJobRepository: AppJobRepository,
    private val rateAppShowInteractor: RateAppShowInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val knockoutQuestionInteractor: KnockoutQuestionsInteractor,
    private val paidOffsiteJobsStore: PaidOffsiteJobsStore,
    private val shouldShowNewLabelUseCase: ShouldShowNewLabelUseCase,
    private val appliedJobsRepository: AppliedJobsRepository,
    private val completeApplyUseCase: CompleteApplyUseCase,
    private val analyticsEventBus: AnalyticsEventBus,
    private val savedJobsLocalStorage: SavedJobsLocalStorage,
) {

    private suspend fun getAppliedJobs(): List<JobCard> {
        // Fetches the applied jobs and stores each one locally
        return appJobRepository.getAppliedJobs().onEach { storeAppliedJob(it) }
    }

    private suspend fun storeAppliedJob(jobCard: JobCard) {
        // Any error raised while storing is kept in an Either that is thrown away, so one failing
        // card does not stop the onEach in getAppliedJobs from storing the rest.
        either { appliedJobsRepository.storeAppliedJobsInfo(jobCard) }
    }

    private fun publishApplyAnalytics(job: Job, analytics: JobContextAnalytics) {
        val event = ApplyCompleteEvent.create(
            job,
            analytics,
            null
        )
        analyticsEventBus.publish(event)
    }

    public suspend fun apply(
        job: Job,
        applyResumeType: ApplyResumeType,
        jobContextAnalytics: JobContextAnalytics,
    ): Either<ApplyResult, Unit> = either {
        // This is a thrown exception, not a raised ApplyResult, so it reaches the caller instead
        // of becoming a Left.
        if (appModeInteractor.isGuestMode()) {
            throw NotAllowedInGuestModeException
        }
        // The saved answers are read and deleted, and the questionnaire is reset, before the apply
        // call. If the completion fails, those answers are already gone.
        val questionnaire = knockoutQuestionInteractor.getAndDeleteAnsweredQuestionnaire(job.jobId)
        knockoutQuestionInteractor.resetQuestionnaire(job.jobId)
        // bind ends the block on a Left, so analytics and the apply count are touched only after a
        // successful completion.
        completeApplyUseCase(job.id, applyResumeType, questionnaire).bind()
        publishApplyAnalytics(job, jobContextAnalytics)
        rateAppShowInteractor.increaseApplyCount()
    }

    public suspend fun applyToStoredPaidOffsiteJobs() {
        val paidOffsiteJobs = paidOffsiteJobsStore.storedJobs()
        paidOffsiteJobs.forEach { pair ->
            val (job, contextAnalytics) = pair
            val applyResult = startOffsiteApply(job, contextAnalytics)
            // Failed pairs stay in the store and are tried again on the next call.
            applyResult.onRight {
                paidOffsiteJobsStore.remove(pair)
            }
        }
    }

    public suspend fun refreshAppliedJobs() {
        // Only sets the repository flag to false; no jobs are fetched here.
        appJobRepository.updateJobsFlag(false)
    }

    @Throws(GetApplyHistoryException::class)
    public suspend fun getApplyHistory(): List<AppliedJobEntity> {
        // Service failures become GetApplyHistoryException carrying the message, or an empty
        // string when there is none. Cancellation is rethrown as a new CancellationException
        // without the original message or cause.
        return try {
            appJobRepository.getApplyHistory()
        } catch (e: NextServiceException) {
            throw GetApplyHistoryException(e.message.orEmpty())
        } catch (e: CancellationException) {
            throw CancellationException()
        }
    }

    public suspend fun fetchJob(request: RecommendationsRequest) =
        appJobRepository.getJobRecommendations(request)

    public suspend fun getStoredAppliedJobsIds(): List<JobId> {
        // first takes the current value of the flow; a null list gives an empty result.
        return appliedJobsRepository.observeAppliedJobs().first()?.map { JobId(it.jobId().value) } ?: emptyList()
    }

    public suspend fun getUserJobs(): List<JobId> {
        if (appModeInteractor.isGuestMode()) {
            throw NotAllowedInGuestModeException
        }
        // The sync runs only while the repository reports it is not synced. Its result is not
        // used, so the local list is read even when the fetch failed.
        if (!appliedJobsRepository.isAppliedJobsSynced()) {
            catchToResult("Problems with getting applied jobs") { getAppliedJobs() }
        }
        return appliedJobsRepository.observeAppliedJobs().first()?.map { JobId(it.jobId().value) }?.toList() ?: emptyList()
    }

    public suspend fun shouldShowFirstApplyDialog(): Boolean {
        // With no stored preference the dialog is shown.
        return appJobRepository.getSharedJobPrefs() ?: true
    }

    public fun shouldShowNewLabel(jobPostedDate: String, jobId: String): Boolean {
        return shouldShowNewLabelUseCase(jobPostedDate, jobId)
    }

    public suspend fun startApply(jobId: JobId): Either<ApplyResult, Unit> {
        // Errors raised by fetching or storing the card become a Left. The recover below turns
        // AlreadyApplied into Right(Unit) and raises any other error again.
        return either {
            val appliedJob = appliedJobsRepository.observeAppliedJob(jobId).first()
            // A job whose local record already has an applyId is left untouched and yields
            // Right(Unit). Otherwise the card is fetched, removed from saved jobs and stored as
            // applied.
            if (appliedJob?.applyId() == null) {
                val userJob = appliedJobsRepository.fetchJobCard(jobId)
                savedJobsLocalStorage.removeSavedJob(jobId)
                appliedJobsRepository.storeAppliedJobsInfo(userJob)
            }
        }.recover { e ->
            // A job that was already applied to counts as a successful apply
            if (e !is ApplyResult.AlreadyApplied) raise(e)
        }
    }

    public suspend fun startOffsiteApply(job: Job, jobContextAnalytics: JobContextAnalytics): Either<ApplyResult, Unit> {
        val applyResult = startApply(job.id)
        // A Left is returned unchanged, with no analytics published and no count added.
        applyResult.onRight {
            publishApplyAnalytics(job, jobContextAnalytics)
            rateAppShowInteractor.increaseApplyCount()
        }
        return applyResult
    }

    public fun logJobView(job: Job, jobContextAnalytics: JobContextAnalytics) {
        // Only queues the pair; the apply happens when applyToStoredPaidOffsiteJobs runs.
        paidOffsiteJobsStore.add(job, jobContextAnalytics)
    }
}
