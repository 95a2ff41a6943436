/*
 * Forwards job view and apply-start analytics events from the shared event bus to the ad-tech
 * tracking service. The init block registers one handler per event type. Each handler first checks
 * the experiment interactor and drops the event if its flag is true. Otherwise the handler builds
 * tracking parameters from the event's job, rank, placement, service source and UTM tags. It then
 * sends them from a coroutine.
 */
package com.zenderex.app.analytics

import adtech.toAdTechJob
import adtech.toAdTechJobDetails
import com.zenderex.app.analytics.events.jobs.JobViewEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.data.network.next.adtechservice.AdTechService
import experiment.ExperimentInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class AdTechEventsHandler(
    private val adTechEventParamsCreator: AdTechEventParamsCreator,
    private val adTechTracker: AdTechService,
    private val experimentInteractor: ExperimentInteractor,
    analyticsEventBus: AnalyticsTracker,
    coroutineDispatcher: CoroutineDispatcher
) : AnalyticsEventsHandler(analyticsEventBus, coroutineDispatcher) {

    init {
        // Each handler receives only the events of its own type from the event bus.
        addHandler<JobViewEvent>(::handleJobViewEvent)

        addHandler<CardApplyStartEvent>(::handleDirectCardApplyClickedEvent)

        addHandler<ApplyStartEvent>(::handleJobApplyEvent)
    }

    /**
     * A card apply click is reported as both a view and an apply, one after the other in one
     * coroutine, with the same parameters.
     */
    private fun handleDirectCardApplyClickedEvent(jobApplyEvent: CardApplyStartEvent) {
        if (isExperimentActive()) {
            return
        }

        // launch returns at once, so the event bus callback is not held up while the parameters
        // are built and the tracker is called.
        scope.launch {
            val params =
                adTechEventParamsCreator.createParams(
                    jobApplyEvent.job.jobId,
                    jobApplyEvent.job.toAdTechJobDetails(),
                    jobApplyEvent.jobContextAnalytics.jobPageInfo.rankPageJob,
                    jobApplyEvent.jobContextAnalytics.jobPlacement,
                    jobApplyEvent.jobServiceSource,
                    jobApplyEvent.utmTags
                )

            adTechTracker.trackJobView(params)
            adTechTracker.trackApply(params)
        }
    }

    /**
     * Unlike the other handlers, this one takes details through toAdTechJob() and passes a
     * default-constructed UtmTags(), so none of the event's campaign tags reach the tracker.
     */
    private fun handleJobApplyEvent(jobApplyEvent: ApplyStartEvent) {
        if (isExperimentActive()) {
            return
        }
        scope.launch {
            val params =
                adTechEventParamsCreator.createParams(
                    jobApplyEvent.job.jobId,
                    jobApplyEvent.job.toAdTechJob().details,
                    jobApplyEvent.jobContextAnalytics.jobPageInfo.rankPageJob,
                    jobApplyEvent.jobContextAnalytics.jobPlacement,
                    jobApplyEvent.jobServiceSource,
                    UtmTags()
                )
            // Only an apply is tracked here, not a view.
            adTechTracker.trackApply(params)
        }
    }

    private fun handleJobViewEvent(jobViewEvent: JobViewEvent) {
        if (isExperimentActive()) {
            return
        }
        scope.launch {
            val params =
                adTechEventParamsCreator.createParams(
                    jobViewEvent.job.jobId,
                    jobViewEvent.job.toAdTechJobDetails(),
                    jobViewEvent.jobContextAnalytics.jobPageInfo.rankPageJob,
                    jobViewEvent.jobContextAnalytics.jobPlacement,
                    jobViewEvent.jobServiceSource,
                    jobViewEvent.utmTags
                )
            adTechTracker.trackJobView(params)
        }
    }

    /**
     * Returns the interactor's flag unchanged; when it is true, every handler skips tracking.
     */
    private fun isExperimentActive(): Boolean {
        return experimentInteractor.isAdTechTrackingDisabled()
    }
}
