package com.zenderex.app.analytics.factories

import b9.ApplyConfirmationSimilarJobsImpressionEvent
import b9.JobListBareEvent
import b9.JobListDetailEvent
import b9.JobListEvents
import b9.JobListItem
import b9.JobSearchImpressionEvent
import b9.RecommendedJobsNotificationPageImpressionEvent
import b9.SimilarJobsViewedEvent
import c9.JobIdEvent
import com.zenderex.app.analytics.exceptions.AdaptedNowJobsEmptyException
import com.zenderex.app.domain.analytics.JobViewListName
import com.zenderex.app.domain.job.model.JobModelConverter
import d9.JobCardClickEvent
import d9.JobSavedEvent
import e9.JobCardTapEvent
import f9.JobCardViewMonsterEvent
import g9.JobCardClickIntEvent
import a9.JobCardViewEvent
import l9.CardParams
import l9.JobListParams
import l9.JobParams
import pc.TimeProvider
import ua.Job
import ua.isPresent

/**
 * Builds KOSMOS parameter objects from analytics events. Every timestamp comes from timeProvider,
 * and most missing values become defaultString ("-1") rather than null.
 */
class KosmosParamsCreator(
    private val timeProvider: TimeProvider
) {
    /**
     * A null or empty search id both become "-1".
     */
    private fun stringOrDefault(event: JobSearchImpressionEvent) =
        event.searchId?.takeIf { it.isNotEmpty() } ?: defaultString

    /**
     * Encodes each item as jobId_listName_position_channel_source_m and joins the items with
     * commas, with no trailing comma.
     */
    private fun toJobPlacementString(
        jobListItems: List<JobListItem>,
        listName: JobViewListName
    ) = jobListItems
        .joinToString(separator = ",") {
            // For jobId 42 with position 2, no channel and no source, the item becomes
            // "42_<list>_2_-1_monster_m".
            val prefix = "${it.jobId}_${JobPlacementNames.toAnalyticsName(listName)}_"
            val withChannel = "${prefix}${it.position ?: defaultString}_${it.channel ?: defaultString}_"
            // A missing source falls back to "monster", not to defaultString.
            withChannel + "${it.source ?: "monster"}_m"
        }

    // Item positions start at 0, while KOSMOS expects them one-based
    private fun toOneBasedPlacementString(
        jobListItems: List<JobListItem>,
        listName: JobViewListName
    ) = toJobPlacementString(
        jobListItems.map { it.copy(position = it.position?.plus(1)) },
        listName
    )

    /**
     * Throws AdaptedNowJobsEmptyException unless the job's adPlacementId is present. Callers must
     * catch it to skip the event.
     */
    fun createJobParams(
        job: Job,
        event: String,
        isNewSession: Boolean
    ): JobParams {
        // This check runs before any field is read, so a job without a placement id never produces
        // params.
        if (!job.jobAdInfo?.adPlacementId.isPresent()) throw AdaptedNowJobsEmptyException()

        return JobParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = event,
            sessionId = job.jobAdInfo?.trackingIds?.trackingId
                ?: job.jobAdInfo?.postingId
                ?: defaultString,
            postingId = job.jobAdInfo?.companyId ?: defaultString,
            providerCode = job.jobAdInfo?.locationId ?: defaultString,
            jobFeedId = job.jobAdInfo?.region ?: defaultString,
            isNewSession = isNewSession
        )
    }

    fun createCardViewParams(
        event: JobCardViewEvent,
        eventName: String
    ): CardParams {
        // "CV" marks a card view and "jsr" any other view.
        val viewType = if (event.isCardView) "CV" else "jsr"

        return CardParams(
            event = eventName,
            timeInMillis = timeProvider.currentTimeMillis(),
            position = event.position,
            rank = event.rank,
            searchId = event.searchId,
            viewType = viewType,
            webVariantId = event.trackingIds.campaignId ?: defaultString,
            sessionId = event.trackingIds.trackingId ?: defaultString,
            postingId = event.trackingIds.sourceId ?: defaultString,
            keyword = event.searchTerm,
            postingName = event.sessionId,
            providerCode = event.pageName,
        )
    }

    fun createAppliedParams(
        event: JobCardClickEvent,
        eventName: String
    ): CardParams {
        // Here isCardView is nullable. When it is null, viewType stays null instead of taking a
        // default.
        val viewType = event.isCardView?.let { if (it) "CV" else "jsr" }

        return CardParams(
            event = eventName,
            timeInMillis = timeProvider.currentTimeMillis(),
            position = event.position,
            rank = event.rank,
            searchId = event.searchId,
            viewType = viewType,
            webVariantId = event.trackingIds.campaignId ?: defaultString,
            sessionId = event.trackingIds.trackingId ?: defaultString,
            postingId = event.trackingIds.sourceId ?: defaultString,
            keyword = event.searchTerm,
            postingName = event.sessionId,
            providerCode = event.pageName,
        )
    }

    fun createSavedParams(
        event: JobSavedEvent,
        eventName: String
    ): CardParams {
        val viewType = if (event.isCardView) "CV" else "jsr"

        return CardParams(
            event = eventName,
            timeInMillis = timeProvider.currentTimeMillis(),
            position = event.position,
            rank = event.rank,
            searchId = event.searchId,
            viewType = viewType,
            webVariantId = event.trackingIds.campaignId ?: defaultString,
            sessionId = event.trackingIds.trackingId ?: defaultString,
            postingId = event.trackingIds.sourceId ?: defaultString,
            keyword = event.searchTerm,
            postingName = event.sessionId,
            providerCode = event.pageName,
        )
    }

    fun createCardClickParams(
        event: JobCardTapEvent,
        eventName: String
    ): CardParams {
        val viewType = if (event.isCardView) "CV" else "jsr"

        return CardParams(
            event = eventName,
            timeInMillis = timeProvider.currentTimeMillis(),
            position = event.position,
            rank = event.rank,
            searchId = event.searchId,
            viewType = viewType,
            webVariantId = event.trackingIds.campaignId ?: defaultString,
            sessionId = event.trackingIds.trackingId ?: defaultString,
            postingId = event.trackingIds.sourceId ?: defaultString,
            keyword = event.searchTerm,
            postingName = event.sessionId,
            providerCode = event.pageName,
        )
    }

    /**
     * Same mapping as the other card builders, except that a missing sourceId becomes "monster"
     * instead of "-1".
     */
    fun createCardViewMonsterParams(
        event: JobCardViewMonsterEvent,
        eventName: String
    ): CardParams {
        val viewType = if (event.isCardView) "CV" else "jsr"

        return CardParams(
            event = eventName,
            timeInMillis = timeProvider.currentTimeMillis(),
            position = event.position,
            rank = event.rank,
            searchId = event.searchId,
            viewType = viewType,
            webVariantId = event.trackingIds.campaignId ?: defaultString,
            sessionId = event.trackingIds.trackingId ?: defaultString,
            postingId = event.trackingIds.sourceId ?: "monster",
            keyword = event.searchTerm,
            postingName = event.sessionId,
            providerCode = event.pageName,
        )
    }

    /**
     * Like createCardViewMonsterParams, a missing sourceId defaults to "monster".
     */
    fun createCardClickIntParams(
        event: JobCardClickIntEvent,
        eventName: String
    ): CardParams {
        val viewType = if (event.isCardView) "CV" else "jsr"

        return CardParams(
            event = eventName,
            timeInMillis = timeProvider.currentTimeMillis(),
            position = event.position,
            rank = event.rank,
            searchId = event.searchId,
            viewType = viewType,
            webVariantId = event.trackingIds.campaignId ?: defaultString,
            sessionId = event.trackingIds.trackingId ?: defaultString,
            postingId = event.trackingIds.sourceId ?: "monster",
            keyword = event.searchTerm,
            postingName = event.sessionId,
            providerCode = event.pageName,
        )
    }

    /**
     * Throws AdaptedNowJobsEmptyException when the converted job model is not valid.
     */
    fun createJobIdParams(
        event: JobIdEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobParams {
        if (!JobModelConverter.convert(event.job).isValid) throw AdaptedNowJobsEmptyException()

        val analytics = JobModelConverter.convert(event.job).analytics

        return JobParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            sessionId = analytics?.searchParameters?.keyword
                ?: analytics?.recommendationId
                ?: defaultString,
            postingId = analytics?.nowPositionAdId ?: defaultString,
            providerCode = analytics?.nowPostingId ?: defaultString,
            jobFeedId = analytics?.providerCode ?: defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Only visible items go into cards, with positions shifted to one-based. The method throws
     * when none are visible, so an all-hidden list sends no event.
     */
    fun createJobListParams(
        event: ApplyConfirmationSimilarJobsImpressionEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items.filter { it.isVisible }

        // Checking after filtering means that a list whose items are all hidden is treated the
        // same as an empty list.
        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = defaultString,
            location = defaultString,
            postingId = event.sourceId ?: defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Same rules as the other list builders: hidden items are dropped, and the method throws if
     * none remain.
     */
    fun createJobListAltParams(
        event: JobListEvents.AltEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = defaultString,
            location = defaultString,
            postingId = event.sourceId ?: defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Unlike the other list builders, this one forwards the event's search id and location when
     * they are present.
     */
    fun createJobListLocationParams(
        event: JobListEvents.LocationEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = event.searchId.takeIf { !it.isNullOrEmpty() } ?: defaultString,
            location = if (event.location.isNullOrBlank()) defaultString else event.location,
            postingId = event.sourceId ?: defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * The search id goes through stringOrDefault, so both null and empty ids become "-1".
     */
    fun createJobListSearchParams(
        event: JobSearchImpressionEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = stringOrDefault(event),
            location = if (event.location.isNullOrBlank()) defaultString else event.location,
            postingId = event.sourceId ?: defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Every field except cards is fixed at "-1", including postingId.
     */
    fun createJobListSimpleParams(
        event: RecommendedJobsNotificationPageImpressionEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = defaultString,
            location = defaultString,
            postingId = defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Throws AdaptedNowJobsEmptyException when no items are visible.
     */
    fun createJobListDataParams(
        event: SimilarJobsViewedEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = defaultString,
            location = defaultString,
            postingId = event.sourceId ?: defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Like createJobListSimpleParams, postingId is always "-1" here.
     */
    fun createJobListBareParams(
        event: JobListBareEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = defaultString,
            location = defaultString,
            postingId = defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    /**
     * Throws AdaptedNowJobsEmptyException when no items are visible. Only sourceId is taken from
     * the event.
     */
    fun createJobListDetailParams(
        event: JobListDetailEvent,
        eventName: String,
        isNewSession: Boolean,
    ): JobListParams {
        val nonEmptyItems = event.items.filter { it.isVisible }

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        return JobListParams(
            timeInMillis = timeProvider.currentTimeMillis(),
            event = eventName,
            cards = toOneBasedPlacementString(nonEmptyItems, event.listName),
            searchId = defaultString,
            location = defaultString,
            postingId = event.sourceId ?: defaultString,
            providerCode = defaultString,
            isNewSession = isNewSession
        )
    }

    private companion object {
        /**
         * This is the sentinel sent for any missing value. Blank or empty inputs are mapped to it
         * only where the code checks for them explicitly.
         */
        private const val defaultString = "-1"
    }
}
