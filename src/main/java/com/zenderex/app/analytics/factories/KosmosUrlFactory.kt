package com.zenderex.app.analytics.factories

import impressions.ApplyCompletedJobsPageImpressionEvent
import impressions.ApplyConfirmationSimilarJobsEvent
import impressions.ApplyHistoryPageImpressionEvent
import impressions.ApplyResultPageImpressionEvent
import impressions.HistoryTrackingSource
import impressions.InProgressJobsPageImpressionEvent
import impressions.JobFeedPageImpressionEvent
import impressions.JobSearchPageImpressionEvent
import impressions.MyJobsApplyStartedJobsPageImpressionEvent
import impressions.RecommendedJobsNotificationPageImpressionEvent
import impressions.SavedJobsPageImpressionEvent
import impressions.SimilarJobsPageImpressionEvent
import applyconfirmation.ApplyConfirmationSimilarJobClickEvent
import appliedjobs.AppliedJobCardClickedEvent
import applyevents.ApplyCompleteEvent
import applyevents.CardApplyStartEvent
import jobdetails.JobDetailsClickedEvent
import jobdetails.SimilarJobClickedEvent
import jobclick.JobClickedEvent
import jobsearch.JobSearchResultCardClickedEvent
import notification.RecommendedJobsNotificationJobClickEvent
import kosmos.KosmosUrlCreator
import jobs.Job
import com.zenderex.app.data.AppUserLocalRepository
import device.DeviceInfoSource

/**
 * Turns each analytics event into a tracking URL. Every method builds parameters from the event,
 * the device id and the current auth state, then passes them to the URL creator for one of its
 * endpoints: page impression, click, apply start or apply complete.
 */
class KosmosUrlFactory(
    private val kosmosUrlCreator: KosmosUrlCreator,
    private val deviceInfoSource: DeviceInfoSource,
    private val appUserRepository: AppUserLocalRepository,
    private val kosmosParamsCreator: KosmosParamsCreator,
) {

    /**
     * Read once when the factory is built, so every URL from this instance carries the same device
     * id. A later change to it is not picked up.
     */
    private val deviceId = deviceInfoSource.getDeviceId()

    /**
     * Loaded again on every call, so a login or logout between two events shows up in the next
     * URL.
     */
    private suspend fun loadAppUser() = appUserRepository.getAuthState()


    /**
     * Impression builders may return null params. The ?.let then skips URL creation and the method
     * returns null.
     */
    suspend fun createFrom(event: JobSearchPageImpressionEvent): Any? =
        kosmosParamsCreator.createJobSearchPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    /**
     * Click builders are chained with a plain .let, so their result goes straight to the URL
     * creator with no null check here.
     */
    suspend fun createFrom(event: SimilarJobClickedEvent) =
        kosmosParamsCreator.createSimilarJobClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    suspend fun createFrom(event: JobSearchResultCardClickedEvent) =
        kosmosParamsCreator.createJobSearchResultCardClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    suspend fun createFrom(event: JobDetailsClickedEvent) =
        kosmosParamsCreator.createJobDetailsClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    suspend fun createFrom(event: SimilarJobsPageImpressionEvent): Any? =
        kosmosParamsCreator.createSimilarJobsPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFrom(event: JobFeedPageImpressionEvent): Any? =
        kosmosParamsCreator.createJobFeedPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFrom(event: RecommendedJobsNotificationPageImpressionEvent) =
        kosmosParamsCreator.createRecommendedJobsNotificationPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFrom(event: RecommendedJobsNotificationJobClickEvent) =
        kosmosParamsCreator.createRecommendedJobsNotificationJobClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    suspend fun createFrom(event: ApplyHistoryPageImpressionEvent) =
        kosmosParamsCreator.createApplyHistoryPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    /**
     * Both subtypes build different params but share the same null check and impression endpoint.
     * This when is used as an expression, so it must stay exhaustive and a new subtype needs its
     * own branch.
     */
    suspend fun createFrom(event: ApplyResultPageImpressionEvent): Any? =
        when (event) {
            is ApplyResultPageImpressionEvent.ApplyResultTrackingSource ->
                kosmosParamsCreator.createApplyResultParams(event, deviceId, loadAppUser())

            is ApplyResultPageImpressionEvent.ApplyResultDetailTrackingSource ->
                kosmosParamsCreator.createApplyResultDetailParams(event, deviceId, loadAppUser())
        }?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFrom(event: MyJobsApplyStartedJobsPageImpressionEvent) =
        kosmosParamsCreator.createMyJobsApplyStartedJobsPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFrom(event: AppliedJobCardClickedEvent) =
        kosmosParamsCreator.createAppliedJobCardClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    /**
     * Takes the job itself rather than an event and uses the dedicated apply-start endpoint.
     */
    suspend fun createApplyStartTrackingUrl(job: Job) =
        kosmosParamsCreator.createApplyStartParams(job, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createApplyStartUrl(it) }

    suspend fun createFrom(event: ApplyConfirmationSimilarJobClickEvent) =
        kosmosParamsCreator.createApplyConfirmationSimilarJobClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    suspend fun createFrom(event: ApplyConfirmationSimilarJobsEvent) =
        kosmosParamsCreator.createApplyConfirmationSimilarJobsParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFromSavedJobsPageImpressionEvent(event: SavedJobsPageImpressionEvent) =
        kosmosParamsCreator.createSavedJobsPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFromApplyHistoryPageImpressionEvent(event: HistoryTrackingSource) =
        kosmosParamsCreator.createHistoryTrackingSourceParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    /**
     * Uses the apply-complete endpoint; null params give a null result.
     */
    suspend fun createFrom(event: ApplyCompleteEvent): Any? =
        kosmosParamsCreator.createApplyCompleteParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createApplyCompleteUrl(it) }

    suspend fun createFrom(event: JobClickedEvent) =
        kosmosParamsCreator.createJobClickParams(event, deviceId, loadAppUser())
            .let { kosmosUrlCreator.createClickTrackingUrl(it) }

    suspend fun createFrom(event: InProgressJobsPageImpressionEvent) =
        kosmosParamsCreator.createInProgressJobsPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    suspend fun createFrom(event: ApplyCompletedJobsPageImpressionEvent) =
        kosmosParamsCreator.createApplyCompletedJobsPageImpressionParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createPageImpressionUrl(it) }

    /**
     * A card apply start goes to the click endpoint, not the apply-start one. Its params may be
     * null, which skips the URL.
     */
    suspend fun createClickTrackingUrl(event: CardApplyStartEvent) =
        kosmosParamsCreator.createCardApplyStartParams(event, deviceId, loadAppUser())
            ?.let { kosmosUrlCreator.createClickTrackingUrl(it) }
}
