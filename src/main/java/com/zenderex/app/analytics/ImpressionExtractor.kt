package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.EventCompany
import com.zenderex.app.analytics.events.jobs.ListingInfo
import com.zenderex.app.analytics.events.jobs.SearchInfo
import com.zenderex.app.analytics.events.jobs.eventLocation
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpression
import com.zenderex.app.data.analytics.amplitude.AmplitudePayloads

/**
 * Reads a page impression the way the Amplitude handler reports it: one job payload per shown
 * job, and the search and list of the page, taken from its first job.
 */
object ImpressionExtractor {

    fun jobs(impression: JobPageImpression): List<Map<String, Any?>> =
        impression.jobs.map { shown ->
            AmplitudePayloads.jobPayload(
                jobId = shown.job.jobId,
                listingInfo = ListingInfo.of(shown.jobContextAnalytics),
                jobTitle = null,
                companyId = EventCompany.of(shown.job).companyId,
                location = shown.job.eventLocation(),
            )
        }

    fun searchInfo(impression: JobPageImpression): SearchInfo? =
        impression.jobs.firstOrNull()?.let { SearchInfo.of(it.job) }

    fun listingInfo(impression: JobPageImpression): ListingInfo? =
        impression.jobs.firstOrNull()?.let { ListingInfo.of(it.jobContextAnalytics) }
}
