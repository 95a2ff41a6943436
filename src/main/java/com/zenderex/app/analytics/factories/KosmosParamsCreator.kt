/*
 * Turns job analytics events into three kinds of KOSMOS parameters: a per-job JobParams, a
 * per-card CardParams, and a per-page JobListParams whose jobIds field is an encoded list of the
 * shown jobs. Each builder runs the event's Job through the TrackableJobMapper alias to read ids,
 * search id, provider code and location, then copies the caller's name and session flag through.
 * The two per-job builders reject an invalid job, and all eight page builders reject a page with
 * no jobs, by throwing AdaptedNowJobsEmptyException. The card builders check nothing. The page
 * builders share one token encoding with one-based positions. Apart from timeProvider the class
 * keeps no state, so its builders can be called in any order.
 */
package com.zenderex.app.analytics.factories

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobCardViewEvent
import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobCardClickEvent
import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobSavedEvent
import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobCardTapEvent
import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobCardViewMonsterEvent
import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobCardClickIntEvent
import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent as JobIdEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent as JobListBareEvent
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent as JobListDetailEvent
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent as JobListAltEvent
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent as JobListLocationEvent
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent as JobSearchImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent as SimilarJobsViewedEvent
import com.zenderex.app.analytics.exceptions.AdaptedNowJobsEmptyException
import com.zenderex.app.domain.analytics.JobContextAnalytics
import eventparams.ApplyParams as JobParams
import eventparams.ClickParams as CardParams
import eventparams.IgParams as JobListParams
import jobmodel.Job
import time.TimeProvider
import tracking.TrackableJobAnalytics
import tracking.TrackableJobMapper as JobModelConverter

/**
 * Builds KOSMOS parameter objects from analytics events. Every timestamp comes from timeProvider,
 * and most missing values become defaultString ("-1") rather than null. The second argument of
 * every builder is the device id the parameters carry, the third (where there is one) whether the
 * user is signed in.
 */
class KosmosParamsCreator(
    private val timeProvider: TimeProvider
) {
    /**
     * One shown job of a page, as the page impression reports it: its id, its zero-based position
     * in the list, its placement ("CV" for a job shown on its own, "jsr" in a list), its posting
     * id and its provider code.
     */
    private data class JobListItem(
        val jobId: String,
        val position: Int?,
        val placement: String,
        val channel: String?,
        val source: String?,
    )

    /**
     * Converts the impression's job once. When the converted job has no analytics, channel and
     * source both stay null, and the encoder later writes them as "-1" and "monster".
     */
    private fun JobImpression.toJobListItem(): JobListItem {
        val analytics = JobModelConverter.toTrackableJob(job).analytics
        /**
         * position keeps jobIndex as given, zero-based; the one-based shift happens only in
         * toOneBasedPlacementString.
         */
        return JobListItem(
            jobId = job.jobId,
            position = jobContextAnalytics.jobIndex,
            placement = placementOf(jobContextAnalytics),
            channel = analytics?.postingId,
            source = analytics?.pvc,
        )
    }

    /**
     * A getter with no backing field, so every read converts every job again and yields a fresh
     * list in page order. A page with no jobs gives an empty list, which each list builder turns
     * into AdaptedNowJobsEmptyException.
     */
    private val JobPageImpressionEvent.items: List<JobListItem>
        get() = jobs.map { it.toJobListItem() }

    /**
     * The search analytics of the page's first job: the search the page shows.
     */
    private fun JobPageImpressionEvent.firstJobAnalytics(): TrackableJobAnalytics? =
        jobs.firstOrNull()?.let { JobModelConverter.toTrackableJob(it.job).analytics }

    /**
     * Used by createJobListSearchParams. An absent first job, absent analytics, a null id or an
     * empty id "" all give "-1". A blank id such as " " is kept, because only emptiness is tested.
     */
    private fun stringOrDefault(event: JobSearchImpressionEvent) =
        event.firstJobAnalytics()?.searchAnalytics?.uuid?.takeIf { it.isNotEmpty() } ?: defaultString

    /**
     * Shared by the list tokens and every card builder, so one job reports the same placement code
     * in both kinds of parameters.
     */
    private fun placementOf(analytics: JobContextAnalytics) = if (analytics.isCv) "CV" else "jsr"

    /**
     * Encodes each item as jobId_placement_position_channel_source_m and joins the items with
     * commas, with no trailing comma.
     */
    private fun toJobPlacementString(
        jobListItems: List<JobListItem>
    ) = jobListItems
        .joinToString(separator = ",") {
            // For jobId 42 in a list with position 2, no channel and no source, the item becomes
            // "42_jsr_2_-1_monster_m".
            val prefix = "${it.jobId}_${it.placement}_"
            // Position and channel fall back to defaultString: jobId 42 with position null and
            // postingId "p9" gives "42_jsr_-1_p9_" at this point.
            val withChannel = "${prefix}${it.position ?: defaultString}_${it.channel ?: defaultString}_"
            // Only the source part falls back to "monster" instead of "-1", and every token ends
            // in "_m" whatever its source.
            withChannel + "${it.source ?: "monster"}_m"
        }

    // Item positions start at 0, while KOSMOS expects them one-based
    private fun toOneBasedPlacementString(
        jobListItems: List<JobListItem>
    ) = toJobPlacementString(
        jobListItems.map { it.copy(position = it.position?.plus(1)) }
    )

    /**
     * Throws AdaptedNowJobsEmptyException unless the job's id is valid. Callers must catch it to
     * skip the event.
     */
    fun createJobParams(
        job: Job,
        event: String,
        isNewSession: Boolean
    ): JobParams {
        // One conversion feeds both the validity check and the field reads below.
        val trackableJob = JobModelConverter.toTrackableJob(job)
        // This check runs before any field is read, so a job without an id never produces params.
        if (!trackableJob.isValid) throw AdaptedNowJobsEmptyException()

        // A valid job can still lack analytics; then uuid, jobId, postingId and pvc are all sent
        // as "-1".
        val analytics = trackableJob.analytics
        // Unlike the card builders, this never sends uuid as null: a missing search id becomes
        // "-1". The event argument and isNewSession pass through unchanged as dvfpid and loggedIn.
        return JobParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = event,
            uuid = analytics?.searchAnalytics?.uuid ?: defaultString,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Neither this nor any other card builder runs a validity check. A job with no analytics still
     * yields params, with jobId, postingId and pvc set to "-1" and uuid, latitude, longitude and
     * lid left null.
     */
    fun createCardViewParams(
        event: JobCardViewEvent,
        eventName: String
    ): CardParams {
        // "CV" marks a job shown on its own and "jsr" a job in a list.
        val viewType = placementOf(event.jobContextAnalytics)
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        // page is jobIndex as text and is not shifted: a job at jobIndex 0 is sent as page "0",
        // while the list builders write that same job's position as 1. pageNumber is rankPageTotal
        // copied from the page info.
        return CardParams(
            dvfpid = eventName,
            ts = timeProvider.currentTimeMillis(),
            uuid = analytics?.searchAnalytics?.uuid,
            page = event.jobContextAnalytics.jobIndex.toString(),
            pageNumber = event.jobContextAnalytics.jobPageInfo.rankPageTotal,
            placementId = viewType,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: defaultString,
            latitude = analytics?.latitude,
            longitude = analytics?.longitude,
            lid = analytics?.lid,
        )
    }

    /**
     * Produces exactly the field mapping of createCardViewParams; only eventName tells the two
     * outputs apart.
     */
    fun createAppliedParams(
        event: JobCardClickEvent,
        eventName: String
    ): CardParams {
        val viewType = placementOf(event.jobContextAnalytics)
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        // pvc defaults to "-1" here; only createCardViewMonsterParams and createCardClickIntParams
        // default it to "monster".
        return CardParams(
            dvfpid = eventName,
            ts = timeProvider.currentTimeMillis(),
            uuid = analytics?.searchAnalytics?.uuid,
            page = event.jobContextAnalytics.jobIndex.toString(),
            pageNumber = event.jobContextAnalytics.jobPageInfo.rankPageTotal,
            placementId = viewType,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: defaultString,
            latitude = analytics?.latitude,
            longitude = analytics?.longitude,
            lid = analytics?.lid,
        )
    }

    /**
     * Same mapping as createCardViewParams and createAppliedParams; only event.job and
     * event.jobContextAnalytics are read from the event.
     */
    fun createSavedParams(
        event: JobSavedEvent,
        eventName: String
    ): CardParams {
        val viewType = placementOf(event.jobContextAnalytics)
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        // Both coordinates pass through as given, so a job without analytics sends null latitude
        // and longitude rather than "-1".
        return CardParams(
            dvfpid = eventName,
            ts = timeProvider.currentTimeMillis(),
            uuid = analytics?.searchAnalytics?.uuid,
            page = event.jobContextAnalytics.jobIndex.toString(),
            pageNumber = event.jobContextAnalytics.jobPageInfo.rankPageTotal,
            placementId = viewType,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: defaultString,
            latitude = analytics?.latitude,
            longitude = analytics?.longitude,
            lid = analytics?.lid,
        )
    }

    /**
     * Same mapping again. JobCardTapEvent is an alias for the same JobAnalyticsEvent type that
     * every card builder takes.
     */
    fun createCardClickParams(
        event: JobCardTapEvent,
        eventName: String
    ): CardParams {
        val viewType = placementOf(event.jobContextAnalytics)
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        // ts is read when the params are built and is not taken from the event, so a delayed call
        // stamps the later time.
        return CardParams(
            dvfpid = eventName,
            ts = timeProvider.currentTimeMillis(),
            uuid = analytics?.searchAnalytics?.uuid,
            page = event.jobContextAnalytics.jobIndex.toString(),
            pageNumber = event.jobContextAnalytics.jobPageInfo.rankPageTotal,
            placementId = viewType,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: defaultString,
            latitude = analytics?.latitude,
            longitude = analytics?.longitude,
            lid = analytics?.lid,
        )
    }

    /**
     * Same mapping as the other card builders, except that a missing provider code becomes
     * "monster" instead of "-1".
     */
    fun createCardViewMonsterParams(
        event: JobCardViewMonsterEvent,
        eventName: String
    ): CardParams {
        val viewType = placementOf(event.jobContextAnalytics)
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        // Here a missing pvc becomes "monster", matching the source default of the list tokens,
        // while a missing postingId still becomes "-1".
        return CardParams(
            dvfpid = eventName,
            ts = timeProvider.currentTimeMillis(),
            uuid = analytics?.searchAnalytics?.uuid,
            page = event.jobContextAnalytics.jobIndex.toString(),
            pageNumber = event.jobContextAnalytics.jobPageInfo.rankPageTotal,
            placementId = viewType,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: "monster",
            latitude = analytics?.latitude,
            longitude = analytics?.longitude,
            lid = analytics?.lid,
        )
    }

    /**
     * Like createCardViewMonsterParams, a missing provider code defaults to "monster".
     */
    fun createCardClickIntParams(
        event: JobCardClickIntEvent,
        eventName: String
    ): CardParams {
        val viewType = placementOf(event.jobContextAnalytics)
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        // uuid, latitude, longitude and lid stay nullable, as in every card builder; only pvc
        // differs from createCardClickParams.
        return CardParams(
            dvfpid = eventName,
            ts = timeProvider.currentTimeMillis(),
            uuid = analytics?.searchAnalytics?.uuid,
            page = event.jobContextAnalytics.jobIndex.toString(),
            pageNumber = event.jobContextAnalytics.jobPageInfo.rankPageTotal,
            placementId = viewType,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: "monster",
            latitude = analytics?.latitude,
            longitude = analytics?.longitude,
            lid = analytics?.lid,
        )
    }

    /**
     * Gives the same JobParams as createJobParams would for event.job, taking the name from
     * eventName. An invalid job makes it throw AdaptedNowJobsEmptyException before any time is
     * read.
     */
    fun createJobIdParams(
        event: JobIdEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobParams {
        if (!JobModelConverter.toTrackableJob(event.job).isValid) throw AdaptedNowJobsEmptyException()

        // This second conversion supplies the fields; the check above used its own.
        val analytics = JobModelConverter.toTrackableJob(event.job).analytics

        return JobParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            uuid = analytics?.searchAnalytics?.uuid ?: defaultString,
            jobId = analytics?.jobId ?: defaultString,
            postingId = analytics?.postingId ?: defaultString,
            pvc = analytics?.pvc ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * The page's jobs go into cards, with positions shifted to one-based. The method throws when
     * the page has none, so an empty page sends no event.
     */
    fun createJobListParams(
        event: ApplyConfirmationSimilarJobsImpressionEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        // Read once into a local so the emptiness check and the encoding use the same list.
        val nonEmptyItems: List<JobListItem> = event.items

        // Thrown before the timestamp is taken, so an empty page produces no params at all.
        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // Jobs at jobIndex 0 and 1 become tokens with positions 1 and 2 in jobIds. uuid and where
        // stay "-1" whatever the page's search holds, and query comes from the first job only, or
        // "-1" if it has none.
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = defaultString,
            where = defaultString,
            query = event.firstJobAnalytics()?.searchAnalytics?.query ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Same rules as the other list builders: the method throws if the page has no jobs.
     */
    fun createJobListAltParams(
        event: JobListAltEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // Field for field, the same output as createJobListParams, here for a
        // JobPageImpressionEvent.
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = defaultString,
            where = defaultString,
            query = event.firstJobAnalytics()?.searchAnalytics?.query ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Unlike the other list builders, this one forwards the search id and location of the page's
     * search when they are present.
     */
    fun createJobListLocationParams(
        event: JobListLocationEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // firstJobAnalytics runs once each for uuid, where and query, converting the first job
        // every time. uuid becomes "-1" for null or "" but keeps " ". where becomes "-1" for null,
        // "" or blank text such as "  ".
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = event.firstJobAnalytics()?.searchAnalytics?.uuid.takeIf { !it.isNullOrEmpty() } ?: defaultString,
            where = event.firstJobAnalytics()?.where.let { if (it.isNullOrBlank()) defaultString else it },
            query = event.firstJobAnalytics()?.searchAnalytics?.query ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * items and firstJobAnalytics extend JobPageImpressionEvent and accept this event type, so it
     * is such an event. The output matches createJobListLocationParams, with uuid going through
     * stringOrDefault.
     */
    fun createJobListSearchParams(
        event: JobSearchImpressionEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // A first job whose where is "Berlin" and whose search id is "" sends where "Berlin" and
        // uuid "-1".
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = stringOrDefault(event),
            where = event.firstJobAnalytics()?.where.let { if (it.isNullOrBlank()) defaultString else it },
            query = event.firstJobAnalytics()?.searchAnalytics?.query ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Every field except cards is fixed at "-1", including the query.
     */
    fun createJobListSimpleParams(
        event: RecommendedJobsNotificationPageImpressionEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // Nothing from the page's search is read, so firstJobAnalytics is never called and only
        // the item encoding converts the jobs.
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = defaultString,
            where = defaultString,
            query = defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Throws AdaptedNowJobsEmptyException when the page has no jobs.
     */
    fun createJobListDataParams(
        event: SimilarJobsViewedEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // uuid and where are fixed at "-1" here even when the first job carries a search id or a
        // location.
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = defaultString,
            where = defaultString,
            query = event.firstJobAnalytics()?.searchAnalytics?.query ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Like createJobListSimpleParams, the query is always "-1" here.
     */
    fun createJobListBareParams(
        event: JobListBareEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // Same output as createJobListSimpleParams, but for a plain JobPageImpressionEvent.
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = defaultString,
            where = defaultString,
            query = defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Throws AdaptedNowJobsEmptyException when the page has no jobs. Only the query is taken from
     * the page's search.
     */
    fun createJobListDetailParams(
        event: JobListDetailEvent,
        eventName: String,
        isNewSession: Boolean
    ): JobListParams {
        val nonEmptyItems: List<JobListItem> = event.items

        if (nonEmptyItems.isEmpty()) throw AdaptedNowJobsEmptyException()

        // Matches createJobListAltParams and createJobListParams field for field.
        return JobListParams(
            ts = timeProvider.currentTimeMillis(),
            dvfpid = eventName,
            jobIds = toOneBasedPlacementString(nonEmptyItems),
            uuid = defaultString,
            where = defaultString,
            query = event.firstJobAnalytics()?.searchAnalytics?.query ?: defaultString,
            loggedIn = isNewSession
        )
    }

    /**
     * Holds the one fallback value shared by every builder and by the list token encoder.
     */
    private companion object {
        /**
         * Changing it alters every missing id, position and channel in the output, but not the
         * "monster" provider default, which is written out separately.
         */
        private const val defaultString = "-1"
    }
}
