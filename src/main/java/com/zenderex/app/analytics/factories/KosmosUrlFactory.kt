/*
 * Converts job analytics events into tracking URL strings for four creator endpoints. Page
 * impressions go to buildIgUrl, card clicks to buildClickUrl, and apply start and apply complete
 * to their own builders. Each method picks the KosmosParamsCreator builder that matches its event
 * type and gives it the device id read at construction. Impression and apply paths also pass the
 * auth state loaded on that call and run inside orSkip, so a builder that rejects its input yields
 * a null URL instead of an exception. Click paths call their builder directly and hand the params
 * straight to the creator.
 */
package com.zenderex.app.analytics.factories

import com.zenderex.app.analytics.events.jobs.impression.ApplyCompletedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyHistoryPageImpressionEvent
import impressions.ApplyResultPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyCompletedJobsPageImpressionEvent as HistoryTrackingSource
import com.zenderex.app.analytics.events.jobs.impression.MyJobsSavedJobsPageImpressionEvent
import com.zenderex.app.analytics.exceptions.AdaptedNowJobsEmptyException
import com.zenderex.app.analytics.events.jobs.impression.InProgressJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyStartedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.SavedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent
import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent
import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent
import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent
import com.zenderex.app.domain.analytics.KosmosUrlCreator
import jobmodel.Job
import com.zenderex.app.data.AppUserLocalRepository
import device.DeviceInfoSource

/**
 * Turns each analytics event into a tracking URL. Every method builds parameters from the event,
 * the device id and (but for clicks) the current auth state, then passes them to the URL creator
 * for one of its endpoints: page impression, click, apply start or apply complete.
 */
class KosmosUrlFactory(
    private val kosmosUrlCreator: KosmosUrlCreator,
    private val deviceInfoSource: DeviceInfoSource,
    private val appUserRepository: AppUserLocalRepository,
    private val kosmosParamsCreator: KosmosParamsCreator,
) {

    /**
     * Read once when the factory is constructed, so every URL built by this instance carries that
     * same id; a device id that changes later is not picked up until a new factory is made.
     */
    private val deviceId = deviceInfoSource.getDeviceId()

    /**
     * Called inside each impression and apply lambda rather than cached, so each URL reflects the
     * auth state at the moment it is built.
     */
    private suspend fun loadAppUser() = appUserRepository.getAuthState()

    /**
     * The params creator throws AdaptedNowJobsEmptyException for an event it makes no params of
     * (an empty page, a job without an id); that event is skipped with null params.
     */
    private inline fun <T : Any> orSkip(create: () -> T): T? =
        try {
            // Because orSkip is inline, the suspend call to loadAppUser inside the lambda compiles
            // and runs in the caller's coroutine.
            create()
        } catch (e: AdaptedNowJobsEmptyException) {
            // Only this exception type is caught; any other failure from the params creator or the
            // auth lookup propagates unchanged.
            null
        }


    /**
     * Example: if createJobListSearchParams throws AdaptedNowJobsEmptyException, orSkip returns
     * null, the safe call skips buildIgUrl, and the method returns null, which is why the declared
     * type is String?.
     */
    suspend fun createFrom(event: JobSearchPageImpressionEvent): String? =
        orSkip { kosmosParamsCreator.createJobListSearchParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * Click events take no auth state and bypass orSkip, so an AdaptedNowJobsEmptyException raised
     * by a click params builder is not converted to null and reaches the caller.
     */
    suspend fun createFrom(event: SimilarJobClickedEvent) =
        kosmosParamsCreator.createCardViewParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    suspend fun createFrom(event: JobSearchResultCardClickedEvent) =
        kosmosParamsCreator.createCardClickParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    suspend fun createFrom(event: JobDetailsClickedEvent) =
        kosmosParamsCreator.createCardViewParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    suspend fun createFrom(event: SimilarJobsPageImpressionEvent): String? =
        orSkip { kosmosParamsCreator.createJobListDataParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    suspend fun createFrom(event: JobFeedPageImpressionEvent): String? =
        orSkip { kosmosParamsCreator.createJobListLocationParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    suspend fun createFrom(event: RecommendedJobsNotificationPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListSimpleParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    suspend fun createFrom(event: RecommendedJobsNotificationJobClickEvent) =
        kosmosParamsCreator.createCardViewMonsterParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    suspend fun createFrom(event: ApplyHistoryPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListBareParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * The when has no else branch, so it compiles only while these two subtypes cover every
     * ApplyResultPageImpressionEvent; a new subtype needs its own branch. Both branches yield
     * nullable params, and a null from either skips buildIgUrl.
     */
    suspend fun createFrom(event: ApplyResultPageImpressionEvent): String? =
        when (event) {
            is ApplyResultPageImpressionEvent.ApplyResultTrackingSource ->
                orSkip { kosmosParamsCreator.createJobListAltParams(event, deviceId, loadAppUser()) }

            is ApplyResultPageImpressionEvent.ApplyResultDetailTrackingSource ->
                orSkip { kosmosParamsCreator.createJobListDetailParams(event, deviceId, loadAppUser()) }
        }?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * Shares createJobListDetailParams with the detail branch above and with
     * InProgressJobsPageImpressionEvent, so a change to that builder affects all three
     * impressions.
     */
    suspend fun createFrom(event: MyJobsApplyStartedJobsPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListDetailParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    suspend fun createFrom(event: AppliedJobCardClickedEvent) =
        kosmosParamsCreator.createAppliedParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    /**
     * Built from the Job itself rather than from an event, and sent to the apply-start endpoint; a
     * job the params creator rejects gives null.
     */
    suspend fun createApplyStartTrackingUrl(job: Job) =
        orSkip { kosmosParamsCreator.createJobParams(job, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildApplyStartUrl(it) }

    suspend fun createFrom(event: ApplyConfirmationSimilarJobClickEvent) =
        kosmosParamsCreator.createSavedParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    /**
     * ApplyConfirmationSimilarJobsEvent is the import alias of
     * ApplyConfirmationSimilarJobsImpressionEvent, so this overload handles that impression, not
     * the similar-job click handled just above.
     */
    suspend fun createFrom(event: ApplyConfirmationSimilarJobsEvent) =
        orSkip { kosmosParamsCreator.createJobListParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * Saved jobs impressions, both here and in the My Jobs variant below, use the same
     * createJobListAltParams builder as ApplyResultTrackingSource.
     */
    suspend fun createFromSavedJobsPageImpressionEvent(event: SavedJobsPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListAltParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    suspend fun createMyJobsSavedJobsPageImpressionUrl(event: MyJobsSavedJobsPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListAltParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * HistoryTrackingSource is the import alias of MyJobsApplyCompletedJobsPageImpressionEvent;
     * this is not the ApplyHistoryPageImpressionEvent overload, though both use
     * createJobListBareParams.
     */
    suspend fun createFromApplyHistoryPageImpressionEvent(event: HistoryTrackingSource) =
        orSkip { kosmosParamsCreator.createJobListBareParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * Sends job id params to the apply-complete endpoint; a null result means the creator rejected
     * the event and no completion URL is produced.
     */
    suspend fun createFrom(event: ApplyCompleteEvent): String? =
        orSkip { kosmosParamsCreator.createJobIdParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildApplyCompleteUrl(it) }

    /**
     * JobClickedEvent is the import alias of JobFeedCardClickedEvent; feed clicks use
     * createCardClickIntParams, distinct from the createCardClickParams used for search result
     * clicks.
     */
    suspend fun createFrom(event: JobClickedEvent) =
        kosmosParamsCreator.createCardClickIntParams(event, deviceId)
            .let { kosmosUrlCreator.buildClickUrl(it) }

    suspend fun createFrom(event: InProgressJobsPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListDetailParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    suspend fun createFrom(event: ApplyCompletedJobsPageImpressionEvent) =
        orSkip { kosmosParamsCreator.createJobListBareParams(event, deviceId, loadAppUser()) }
            ?.let { kosmosUrlCreator.buildIgUrl(it) }

    /**
     * Uses a safe call, so a null returned by this createCardViewParams overload yields a null
     * URL; no exception is caught here.
     */
    suspend fun createClickTrackingUrl(event: CardApplyStartEvent) =
        kosmosParamsCreator.createCardViewParams(event, deviceId)
            ?.let { kosmosUrlCreator.buildClickUrl(it) }
}
