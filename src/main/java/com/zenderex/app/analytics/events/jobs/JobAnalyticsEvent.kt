package com.zenderex.app.analytics.events.jobs

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import events.AnalyticsEvent
import jobmodel.AdTracking
import jobmodel.Job

/**
 * An event about one job, as the analytics handlers report it: the [job] itself, where it was
 * shown or picked from ([jobContextAnalytics]), the UTM tags of the visit that led to it and the
 * job service that served it. The values the handlers send are read from these.
 */
abstract class JobAnalyticsEvent(
    val job: Job,
    val jobContextAnalytics: JobContextAnalytics,
    utmTags: UtmTags?,
    val jobServiceSource: JobServiceSource,
) : AnalyticsEvent {

    /**
     * The visit's UTM tags; none given is the empty set of tags.
     */
    val utmTags: UtmTags = utmTags ?: UtmTags()

    val jobId: String
        get() = job.jobId

    val jobTitle: String
        get() = job.jobPosting.title

    val company: EventCompany
        get() = EventCompany.of(job)

    val location: String?
        get() = job.eventLocation()

    val listingInfo: ListingInfo
        get() = ListingInfo.of(jobContextAnalytics)

    val searchInfo: SearchInfo
        get() = SearchInfo.of(job)

    /**
     * The job ad's click URL: an ad job asks for it when the user opens or applies to it.
     */
    val adzerkTracking: AdzerkTracking
        get() = AdzerkTracking(job.adzerkTracking?.url)

    /**
     * The job service the job came from, under the name the tag manager takes it by.
     */
    val source: JobServiceSource
        get() = jobServiceSource

    override fun toString(): String =
        "${javaClass.simpleName}(jobId=$jobId, list=${jobContextAnalytics.jobListName}, source=$jobServiceSource)"
}

/**
 * The hiring company as job events report it: its id in the company knowledge base (its name
 * where it has no id) and its name.
 */
data class EventCompany(val companyId: String?, val name: String) {
    companion object {
        fun of(job: Job): EventCompany = EventCompany(
            companyId = job.jobAdInfo.identity.normalizedGuid ?: job.jobAdInfo.identity.normalizedName,
            name = job.companyInfo.name,
        )
    }
}

/**
 * Where a job was listed when the event happened: the list, the placement on the page, the
 * one-based page and position, how the job was shown and the screens around it.
 */
data class ListingInfo(
    val listName: String,
    val placement: String,
    val page: Int,
    val position: Int,
    val presentation: String,
    val screen: String,
    val previousScreen: String,
    val enteredViaDeeplink: Boolean,
) {
    companion object {
        fun of(analytics: JobContextAnalytics): ListingInfo = ListingInfo(
            listName = analytics.jobListName.name,
            placement = analytics.jobPlacement.toString(),
            page = analytics.jobPageInfo.rankPageTotal + 1,
            position = analytics.jobPageInfo.rankPageJob + 1,
            presentation = analytics.presentationType.name,
            screen = analytics.currentScreen.value,
            previousScreen = analytics.previousScreen.value,
            enteredViaDeeplink = analytics.enteredViaDeeplink,
        )
    }
}

/**
 * The search a job came from, when it came from one: the search id the app tagged it with and
 * the request id of the service's answer.
 */
data class SearchInfo(val searchId: String?, val requestId: String?) {
    companion object {
        fun of(job: Job): SearchInfo = SearchInfo(job.jobAdInfo.searchId?.value, job.jobAdInfo.requestId)
    }
}

/**
 * A job ad's tracking URL; null when the job is no ad or its ad has no such URL.
 */
data class AdzerkTracking(val url: String?)

/**
 * The ad click tracking of the job, or null when the job is no paid ad.
 */
val Job.adzerkTracking: AdzerkTracking?
    get() = when (val tracking = jobAdInfo.adTracking) {
        is AdTracking.AdTrackingUrls -> AdzerkTracking(tracking.clickUrl)
        AdTracking.NoAdTracking -> null
    }

/**
 * The job's first place, as "locality, region, country" with the missing parts left out.
 */
internal fun Job.eventLocation(): String? =
    jobPosting.locations.firstOrNull()
        ?.let { listOfNotNull(it.locality, it.region, it.country).filter(String::isNotBlank).joinToString(", ") }
        ?.takeIf { it.isNotEmpty() }
