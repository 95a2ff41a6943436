/*
 * Sends ad-tracking GET requests for job-related analytics events. Each handler is registered in
 * init with the base class through addHandler. A handler reads one tracking URL from a click or
 * apply event, or one URL per job from an impression event. It drops null or blank URLs and
 * launches a coroutine in the inherited scope for each URL that remains. That coroutine calls
 * executeGetRequest, which hands the URL to the repository and only logs failures. Requests are
 * independent of one another, so a failed request never blocks the event flow or any other
 * request.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent
import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent as ApplyConfirmationSimilarJobClickedEvent
import com.zenderex.app.data.analytics.AnalyticsRepository
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent
import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.adzerkTracking
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent as JobApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent
import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent as JobSearchResultClickedEvent
import logging.Logger
import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent as RecommendedJobNotificationEvent
import stub.StubEvent
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class AdzerkAnalyticsEventsHandler(
    analyticsEventBus: AnalyticsTracker,
    private val analyticsRepository: AnalyticsRepository,
    coroutineDispatcher: CoroutineDispatcher
) : AnalyticsEventsHandler(analyticsEventBus, coroutineDispatcher) {
    /**
     * Fourteen handlers are registered here. The parameter type of each function reference is the
     * event class that handler covers.
     */
    init {
        addHandler(::handleJobClickedEvent)
        addHandler(::handleJobDetailsClickedEvent)
        addHandler(::handleJobSearchResultClickedEvent)
        addHandler(::handleStubEvent)
        addHandler(::handleAppliedJobCardClickedEvent)
        addHandler(::handleSimilarJobClicked)
        addHandler(::handleApplyConfirmationSimilarJobClicked)
        addHandler(::handleApplyConfirmationSimilarJobsEvent)
        addHandler(::handleRecommendedJobNotificationEvent)
        addHandler(::handleSimilarJobsPageImpressionEvent)
        addHandler(::handleJobSearchPageImpressionEvent)
        addHandler(::handleJobFeedPageImpressionEvent)
        addHandler(::handleRecommendedJobsNotificationPageImpressionEvent)
        addHandler(::handleJobApplyStartEvent)
    }

    // Failures are only logged; cancellation is rethrown so the coroutine still stops.
    private suspend fun executeGetRequest(url: String) {
        // The repository call is awaited inside the try. Any exception it throws, such as a
        // network error, lands in the catch and never escapes the launched coroutine.
        try {
            analyticsRepository.sendGetRequest(url)
        } catch (e: Throwable) {
            Logger.e("Couldn't execute call to ADZerk: $e")
            if (e is CancellationException) throw e
        }
    }

    internal fun handleAppliedJobCardClickedEvent(event: AppliedJobCardClickedEvent) {
        // Null and blank URLs are skipped, so a URL of "" or "   " sends nothing. A non-blank URL
        // launches exactly one request for this event.
        event.adzerkTracking.url?.takeIf { !it.isBlank() }?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleApplyConfirmationSimilarJobClicked(event: ApplyConfirmationSimilarJobClickedEvent) {
        event.adzerkTracking.url?.takeIf { !it.isBlank() }?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleApplyConfirmationSimilarJobsEvent(event: ApplyConfirmationSimilarJobsEvent) {
        // Each job with a usable URL gets its own coroutine. For example, five jobs where two URLs
        // are null send three requests. Because executeGetRequest catches errors, one failing
        // request does not stop the others.
        event.jobs.forEach { job ->
            job.adzerkUrl?.takeIf { !it.isBlank() }?.let { url ->
                scope.launch { executeGetRequest(url) }
            }
        }
    }

    private fun handleJobApplyStartEvent(event: JobApplyStartEvent) {
        // Both the tracking object and its url may be null here. If either is null, or the url is
        // blank, no request is sent.
        event.job.adzerkTracking?.url?.takeIf { !it.isBlank() }?.let {
            scope.launch { executeGetRequest(event.job.adzerkTracking!!.url!!) }
        }
    }

    internal fun handleJobClickedEvent(event: JobClickedEvent) {
        event.adzerkTracking.url?.takeIf { !it.isBlank() }?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleJobDetailsClickedEvent(event: JobDetailsClickedEvent) {
        event.adzerkTracking.url?.takeIf { !it.isBlank() }?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleJobFeedPageImpressionEvent(event: JobFeedPageImpressionEvent) {
        // This uses the same per-job fan-out as the apply-confirmation impressions. An empty jobs
        // list launches nothing.
        event.jobs.forEach { job ->
            job.adzerkUrl?.takeIf { !it.isBlank() }?.let { url ->
                scope.launch { executeGetRequest(url) }
            }
        }
    }

    internal fun handleJobSearchPageImpressionEvent(event: JobSearchPageImpressionEvent) {
        event.jobs.forEach { job ->
            val adzerkUrl = job.adzerkUrl
            // isNullOrBlank applies the same filter as the takeIf chains elsewhere. The smart cast
            // lets adzerkUrl be passed on as a non-null String.
            if (!adzerkUrl.isNullOrBlank()) {
                scope.launch { executeGetRequest(adzerkUrl) }
            }
        }
    }

    /**
     * A search result click carries a single tracking URL, so it sends at most one request.
     */
    internal fun handleJobSearchResultClickedEvent(event: JobSearchResultClickedEvent) {
        event.adzerkTracking.url?.takeIf { !it.isBlank() }?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleRecommendedJobNotificationEvent(event: RecommendedJobNotificationEvent) {
        event.adzerkTracking.url?.takeIf { !it.isBlank() } ?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleRecommendedJobsNotificationPageImpressionEvent(event: RecommendedJobsNotificationPageImpressionEvent) {
        // Each job in the notification page is tracked separately. Jobs without a URL are silently
        // left out.
        event.jobs.forEach { job ->
            job.adzerkUrl?.takeIf { !it.isBlank() } ?.let { url ->
                scope.launch { executeGetRequest(url) }
            }
        }
    }

    internal fun handleSimilarJobClicked(event: SimilarJobClickedEvent) {
        event.adzerkTracking.url?.takeIf { !it.isBlank() }?.let { adzerkUrl ->
            scope.launch { executeGetRequest(adzerkUrl) }
        }
    }

    internal fun handleSimilarJobsPageImpressionEvent(event: SimilarJobsPageImpressionEvent) {
        event.jobs.forEach { job ->
            val adzerkUrl = job.adzerkUrl
            // This applies the same null-or-blank filter as the job search impression handler, one
            // launch per qualifying job.
            if (!adzerkUrl.isNullOrBlank()) {
                scope.launch { executeGetRequest(adzerkUrl) }
            }
        }
    }

    private fun handleStubEvent(stubEvent: StubEvent) {
        throw NullPointerException()
    }
}
