/*
 * Turns analytics events into fire-and-forget Kosmos tracking requests, each sent as an HTTP GET.
 * On construction, the init block registers one handler per event type through addHandler of the
 * base AnalyticsEventsHandler, which receives the tracker and dispatcher. Each handler returns
 * early when the experiment interactor reports suppression. Otherwise it launches a coroutine in
 * the scope inherited from the base class, asks KosmosUrlFactory for a URL and passes it to
 * executeGetRequest. Request failures are logged and dropped, while cancellation is rethrown.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.ApplyCompletedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyHistoryPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyCompletedJobsPageImpressionEvent as HistoryTrackingSource
import com.zenderex.app.analytics.events.jobs.impression.InProgressJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyStartedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsSavedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.SavedJobsPageImpressionEvent as SavedJobPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent as ApplyConfirmationSimilarJobClickedEvent
import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent
import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent
import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent
import com.zenderex.app.analytics.events.jobs.savedjobs.SavedJobClickEvent
import experiment.ExperimentInteractor
import jobid.JobId
import com.zenderex.app.analytics.factories.KosmosUrlFactory
import com.zenderex.app.data.analytics.AnalyticsRepository
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * analyticsEventBus and coroutineDispatcher go straight to the base class and are not kept here,
 * while the repository, interactor and URL factory are fields used by the handlers.
 */
class KosmosAnalyticsEventsHandler(
    analyticsEventBus: AnalyticsTracker,
    private val analyticsRepository: AnalyticsRepository,
    private val experimentInteractor: ExperimentInteractor,
    private val kosmosUrlFactory: KosmosUrlFactory,
    coroutineDispatcher: CoroutineDispatcher,
) : AnalyticsEventsHandler(
    analyticsEventBus = analyticsEventBus,
    dispatcher = coroutineDispatcher
) {

    /**
     * Handlers are bound as function references during construction, so they are registered before
     * the instance is handed out; a handler method below that is not listed here receives no
     * events.
     */
    init {
        addHandler(::handleJobClickedEvent)
        addHandler(::handleSimilarJobClickedEvent)
        addHandler(::handleJobDetailsClickedEvent)
        addHandler(::handleApplyConfirmationSimilarJobClickedEvent)
        addHandler(::handleJobSearchResultClickedEvent)
        addHandler(::handleAppliedJobCardClickedEvent)
        addHandler(::handleRecommendedNotificationClickedEvent)
        addHandler(::handleSavedJobClickEvent)
        addHandler(::handleJobFeedPageImpressionEvent)
        addHandler(::handleJobSearchPageImpressionEvent)
        addHandler(::handleSimilarJobsPageImpressionEvent)
        addHandler(::handleApplyConfirmationSimilarJobsPageImpressionEvent)
        addHandler(::handleApplyStartJobEvent)
        addHandler(::handleDirectCardApplyStartJobEvent)
        addHandler(::handleApplyCompleteJobEvent)
        addHandler(::handleJobsRecommendationPageImpressionEvent)
        addHandler(::handleSavedJobPageImpressionEvent)
        addHandler(::handleApplyHistoryPageImpressionEvent)
        addHandler(::handleMyJobsSavedJobsPageImpressionEvent)
        addHandler(::handleMyJobsApplyStartedJobsPageImpressionEvent)
        addHandler(::handleMyJobsApplyCompletedJobsPageImpressionEvent)
        addHandler(::handleInProgressJobsPageImpressionEvent)
        addHandler(::handleApplyCompletedJobsPageImpressionEvent)
    }

    /**
     * Runs inside the launched coroutine and suspends until the repository call returns. Any other
     * throwable, Errors included, is logged and not rethrown, so a failed request does not end its
     * coroutine with an exception.
     */
    private suspend fun executeGetRequest(url: String) {
        try {
            analyticsRepository.sendGetRequest(url)
        } catch (exception: Throwable) {
            Logger.error(throwable = exception, message = "Couldn't execute call to Kosmos")

            // Cancellation has to reach the calling coroutine
            if (exception is CancellationException) {
                // java.util.concurrent.CancellationException is the type that the
                // kotlinx.coroutines CancellationException aliases, so coroutine cancellation
                // matches this check.
                throw exception
            }
        }
    }

    /**
     * This is a click handler, so the job id is checked before launching: an invalid id means no
     * URL is built, no coroutine starts and no request is made. The factory result is passed on
     * without a null check.
     */
    internal fun handleAppliedJobCardClickedEvent(event: AppliedJobCardClickedEvent) {
        if (isSuppressed()) return
        if (!JobId.from(event.jobId).isValid) return

        scope.launch { executeGetRequest(kosmosUrlFactory.createFrom(event = event)) }
    }

    internal fun handleApplyCompleteJobEvent(event: ApplyCompleteEvent) {
        if (isSuppressed()) return

        // Impression and apply handlers like this one have no id check. The null check happens
        // inside the coroutine, so a coroutine is launched even when the factory returns null and
        // nothing is sent.
        scope.launch { kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) } }
    }

    internal fun handleApplyCompletedJobsPageImpressionEvent(event: ApplyCompletedJobsPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) }
        }
    }

    internal fun handleApplyConfirmationSimilarJobClickedEvent(
        similarJobClickedEvent: ApplyConfirmationSimilarJobClickedEvent
    ) {
        if (isSuppressed()) return
        // Click events are filtered on their job id's validity before anything is launched. Page
        // impressions have no such filter and rely only on a null URL from the factory.
        if (!JobId.from(similarJobClickedEvent.jobId).isValid) return

        scope.launch {
            executeGetRequest(
                kosmosUrlFactory.createFrom(event = similarJobClickedEvent)
            )
        }
    }

    internal fun handleApplyConfirmationSimilarJobsPageImpressionEvent(
        event: ApplyConfirmationSimilarJobsEvent
    ) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)
                ?.let { executeGetRequest(it) }
        }
    }

    internal fun handleApplyHistoryPageImpressionEvent(event: ApplyHistoryPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) }
        }
    }

    /**
     * Builds the URL from the event's job alone through createApplyStartTrackingUrl.
     * handleDirectCardApplyStartJobEvent makes the same call for its second request.
     */
    internal fun handleApplyStartJobEvent(event: ApplyStartEvent) {
        if (isSuppressed()) return

        scope.launch { kosmosUrlFactory.createApplyStartTrackingUrl(event.job)?.let { executeGetRequest(it) } }
    }

    /**
     * Sends two independent requests: a click URL built from the whole event and an apply-start
     * URL built from its job. Each has its own coroutine and null check, so either can be skipped
     * alone, and nothing orders the two requests against each other.
     */
    internal fun handleDirectCardApplyStartJobEvent(event: CardApplyStartEvent) {
        if (isSuppressed()) return

        scope.launch { kosmosUrlFactory.createClickTrackingUrl(event)?.let { executeGetRequest(it) } }
        scope.launch { kosmosUrlFactory.createApplyStartTrackingUrl(event.job)?.let { executeGetRequest(it) } }
    }

    internal fun handleInProgressJobsPageImpressionEvent(event: InProgressJobsPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) }
        }
    }

    internal fun handleJobClickedEvent(jobFeedCardClickedEvent: JobClickedEvent) {
        if (isSuppressed()) return
        if (!JobId.from(jobFeedCardClickedEvent.jobId).isValid) return

        scope.launch { executeGetRequest(kosmosUrlFactory.createFrom(jobFeedCardClickedEvent)) }
    }

    internal fun handleJobDetailsClickedEvent(event: JobDetailsClickedEvent) {
        if (isSuppressed()) return
        if (!JobId.from(event.jobId).isValid) return

        scope.launch { executeGetRequest(kosmosUrlFactory.createFrom(event = event)) }
    }

    internal fun handleJobFeedPageImpressionEvent(event: JobFeedPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch { kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) } }
    }

    internal fun handleJobSearchPageImpressionEvent(event: JobSearchPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) }
        }
    }

    internal fun handleJobSearchResultClickedEvent(
        jobSearchResultCardClickedEvent: JobSearchResultCardClickedEvent
    ) {
        if (isSuppressed()) return
        if (!JobId.from(jobSearchResultCardClickedEvent.jobId).isValid) return

        scope.launch {
            executeGetRequest(
                kosmosUrlFactory.createFrom(event = jobSearchResultCardClickedEvent)
            )
        }
    }

    internal fun handleJobsRecommendationPageImpressionEvent(
        event: RecommendedJobsNotificationPageImpressionEvent
    ) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event)?.let { executeGetRequest(it) }
        }
    }

    /**
     * The event type is imported under the alias HistoryTrackingSource. Its URL comes from
     * createFromApplyHistoryPageImpressionEvent, not from the createFrom overload that
     * handleApplyHistoryPageImpressionEvent uses.
     */
    internal fun handleMyJobsApplyCompletedJobsPageImpressionEvent(event: HistoryTrackingSource) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFromApplyHistoryPageImpressionEvent(event = event)
                ?.let { executeGetRequest(it) }
        }
    }

    internal fun handleMyJobsApplyStartedJobsPageImpressionEvent(
        event: MyJobsApplyStartedJobsPageImpressionEvent
    ) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)
                ?.let { executeGetRequest(it) }
        }
    }

    internal fun handleMyJobsSavedJobsPageImpressionEvent(event: MyJobsSavedJobsPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            // Uses the separate createMyJobsSavedJobsPageImpressionUrl builder; a null return
            // skips the request.
            kosmosUrlFactory.createMyJobsSavedJobsPageImpressionUrl(event = event)?.let { executeGetRequest(it) }
        }
    }

    internal fun handleRecommendedNotificationClickedEvent(
        clickedEvent: RecommendedJobsNotificationJobClickEvent
    ) {
        if (isSuppressed()) return
        if (!JobId.from(clickedEvent.jobId).isValid) return

        scope.launch {
            executeGetRequest(
                kosmosUrlFactory.createFrom(event = clickedEvent)
            )
        }
    }

    internal fun handleSavedJobClickEvent(event: SavedJobClickEvent) {
        if (isSuppressed()) return
        throw NullPointerException()
    }

    /**
     * SavedJobPageImpressionEvent is an import alias of SavedJobsPageImpressionEvent, and its URL
     * comes from createFromSavedJobsPageImpressionEvent rather than a createFrom overload.
     */
    internal fun handleSavedJobPageImpressionEvent(event: SavedJobPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFromSavedJobsPageImpressionEvent(event = event)?.let { executeGetRequest(it) }
        }
    }

    /**
     * SimilarJobClickedEvent is a different type from the one in
     * handleApplyConfirmationSimilarJobClickedEvent, so a different createFrom overload builds
     * this URL even though the flow matches.
     */
    internal fun handleSimilarJobClickedEvent(similarJobClickedEvent: SimilarJobClickedEvent) {
        if (isSuppressed()) return
        if (!JobId.from(similarJobClickedEvent.jobId).isValid) return

        scope.launch {
            executeGetRequest(kosmosUrlFactory.createFrom(event = similarJobClickedEvent))
        }
    }

    internal fun handleSimilarJobsPageImpressionEvent(event: SimilarJobsPageImpressionEvent) {
        if (isSuppressed()) return

        scope.launch {
            kosmosUrlFactory.createFrom(event = event)?.let { executeGetRequest(it) }
        }
    }

    /**
     * Read on each handler call, on the caller's side and before any launch. A change after a
     * request has been launched does not stop that request.
     */
    private fun isSuppressed(): Boolean =
        experimentInteractor.isSuppressed
}
