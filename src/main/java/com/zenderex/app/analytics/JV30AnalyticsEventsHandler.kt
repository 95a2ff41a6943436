/*
 * Sends tracking GET requests for job views and apply starts received from the analytics event
 * bus. At construction it starts three collectors on the inherited scope, each filtering the
 * shared event flow down to one event type and passing it to a handler. Each handler launches its
 * own coroutine, builds a URL from the job and the current time, then either sends it through the
 * repository or reports a warning when the URL cannot be built. Request failures are caught and
 * reported as errors, while cancellation is rethrown.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.JobViewEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import jobid.JobId
import com.zenderex.app.data.analytics.AnalyticsRepository
import com.zenderex.app.domain.analytics.Jv30UrlCreator
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.v2.PricingType
import arrow.core.Either as ApplyOutcome
import logging.ErrorReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import time.EventTracker
import tracking.TrackableJobMapper
import java.util.concurrent.CancellationException

/**
 * scope and eventBus used below are inherited from AnalyticsEventsHandler, which receives the
 * tracker and dispatcher passed here.
 */
internal class JV30AnalyticsEventsHandler(
    private val urlCreator: Jv30UrlCreator,
    private val timeProvider: EventTracker,
    private val analyticsRepository: AnalyticsRepository,
    analyticsEventBus: AnalyticsTracker,
    coroutineDispatcher: CoroutineDispatcher
) : AnalyticsEventsHandler(
    analyticsEventBus,
    coroutineDispatcher
) {

    /**
     * The three collectors run concurrently, so a slow handler for one event type does not hold up
     * events of the other types.
     */
    init {
        scope.launch { eventBus.eventFlow.filterIsInstance<JobViewEvent>().collect { jobViewEvent -> handleJobViewEvent(jobViewEvent) } }
        scope.launch { eventBus.eventFlow.filterIsInstance<CardApplyStartEvent>().collect { cardApplyClickEvent -> handleDirectCardApplyStartClickedEvent(cardApplyClickEvent) } }
        scope.launch { eventBus.eventFlow.filterIsInstance<ApplyStartEvent>().collect { jobApplyClickEvent -> handleJobApplyStartEvent(jobApplyClickEvent) } }
    }

    /**
     * Public, so it can also be called directly; it returns at once because the work runs in a
     * launched coroutine.
     */
    fun handleJobViewEvent(jobViewEvent: JobViewEvent) {
        scope.launch {
            // View details is only sent if pricing type is DURATION and presentation type is DETAILED JOB VIEW
            if (jobViewEvent.job.jobAdInfo.pricingType == PricingType.DURATION
                && jobViewEvent.jobContextAnalytics.presentationType == JobPresentationType.DETAILED_VIEW) {
                // Right carries the URL to request; Left carries the reason the URL could not be
                // built, which is used only in the warning text.
                val outcome =
                    urlCreator.viewDetailsUrl(
                        jobViewEvent.job,
                        timeProvider.currentTime()
                    )
                // Either is always Right or Left, so exactly one of these two branches runs.
                if (outcome is ApplyOutcome.Right) {
                    executeGetRequest(outcome.value)
                }
                if (outcome is ApplyOutcome.Left) {
                    val message = "Couldn't create JV30 job view tracking URL and JV30 won't be sent"
                    ErrorReporter.warn("$message: ${outcome.value}")
                }
            }
        }
    }

    fun handleJobApplyStartEvent(event: ApplyStartEvent) {
        scope.launch {
            // Events whose job id fails validation are dropped with no warning and no URL
            // creation.
            if (!JobId.from(event.jobId).isValid) return@launch
            // Unlike job views, apply starts are not limited by pricing or presentation type, and
            // the job is first mapped to a trackable form.
            val outcome =
                urlCreator.applyStartUrl(
                    TrackableJobMapper.toTrackableJob(event.job),
                    timeProvider.currentTime()
                )
            if (outcome is ApplyOutcome.Right) {
                executeGetRequest(outcome.value)
            }
            if (outcome is ApplyOutcome.Left) {
                val message =
                    "Couldn't create JV30 job apply start tracking URL and JV30 won't be sent"
                ErrorReporter.warn("$message: ${outcome.value}")
            }
        }
    }

    /**
     * Follows the same steps as handleJobApplyStartEvent and also sends an apply start URL; only
     * the warning text differs.
     */
    fun handleDirectCardApplyStartClickedEvent(event: CardApplyStartEvent) {
        scope.launch {
            if (!JobId.from(event.jobId).isValid) return@launch
            val outcome =
                urlCreator.applyStartUrl(
                    TrackableJobMapper.toTrackableJob(event.job),
                    timeProvider.currentTime()
                )
            if (outcome is ApplyOutcome.Right) {
                executeGetRequest(outcome.value)
            }
            if (outcome is ApplyOutcome.Left) {
                val message =
                    "Couldn't create JV30 card job apply start tracking URL and JV30 won't be sent"
                ErrorReporter.warn("$message: ${outcome.value}")
            }
        }
    }

    private suspend fun executeGetRequest(url: String) {
        // Failures are only logged; cancellation is still propagated
        runCatching { analyticsRepository.sendGetRequest(url) }
            .onFailure { throwable ->
                ErrorReporter.error("Couldn't execute call to JV30: $throwable")
                // kotlinx.coroutines' CancellationException is this same type on the JVM, so
                // rethrowing lets coroutine cancellation propagate, though it is still reported as
                // an error first.
                if (throwable is CancellationException) throw throwable
            }
    }
}
