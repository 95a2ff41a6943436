package com.zenderex.app.data.analytics.amplitude

import analytics.ScreenName
import com.zenderex.app.analytics.events.jobs.ListingInfo
import com.zenderex.app.analytics.events.jobs.SearchInfo
import com.zenderex.app.analytics.events.resume.ResumeUploadSourceType

/**
 * The event properties sent to Amplitude with the app's events. Values that are not known are
 * left out rather than sent empty.
 */
object AmplitudePayloads {

    /**
     * One job of an event: its id, title, company, location and the position it had in its list.
     */
    fun jobPayload(
        jobId: String,
        listingInfo: ListingInfo?,
        jobTitle: String?,
        companyId: String?,
        location: String?,
    ): Map<String, Any?> = buildMap {
        put("job_id", jobId)
        jobTitle?.let { put("job_title", it) }
        companyId?.let { put("company_id", it) }
        location?.let { put("job_location", it) }
        listingInfo?.let { put("job_position", it.position) }
    }

    /**
     * An event about [jobs] (job payloads), with the search they came from and the list they were
     * shown in.
     */
    fun eventPayload(
        jobs: List<Map<String, Any?>>,
        searchInfo: SearchInfo?,
        listingInfo: ListingInfo?,
    ): Map<String, Any?> = buildMap {
        put("jobs", jobs)
        put("job_count", jobs.size)
        searchInfo?.let { putSearchInfo(it) }
        listingInfo?.let { putListingInfo(it) }
    }

    /**
     * An application sent: the event payload of [jobs] with [trackingValues] added.
     */
    fun applyCompletePayload(
        jobs: List<Map<String, Any?>>,
        searchInfo: SearchInfo?,
        listingInfo: ListingInfo?,
        trackingValues: Map<String, String>,
    ): Map<String, Any?> = eventPayload(jobs, searchInfo, listingInfo) + trackingValues

    fun resumePayload(resume: ResumeUploadSourceType): Map<String, Any?> =
        mapOf("resume_source" to resume.name.lowercase())

    fun screenPayload(screen: ScreenName): Map<String, Any?> =
        mapOf("[Amplitude] Screen Name" to screen.value)

    private fun MutableMap<String, Any?>.putSearchInfo(searchInfo: SearchInfo) {
        searchInfo.searchId?.let { put("search_id", it) }
        searchInfo.requestId?.let { put("request_id", it) }
    }

    private fun MutableMap<String, Any?>.putListingInfo(listingInfo: ListingInfo) {
        put("list_name", listingInfo.listName)
        put("placement", listingInfo.placement)
        put("page", listingInfo.page)
        put("presentation", listingInfo.presentation)
        put("screen", listingInfo.screen)
        put("previous_screen", listingInfo.previousScreen)
        put("entered_via_deeplink", listingInfo.enteredViaDeeplink)
    }
}
