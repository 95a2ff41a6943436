/*
 * Bundles the analytics attached to a job ad, such as search context, provider and posting ids,
 * company, location and account details. The tracking URLs are taken from the analytics variant
 * once, when the object is built. Only TrackedJobAdAnalytics supplies them, and they are null for
 * every other variant. As non-constructor properties they are left out of equals and copy, and
 * copy derives them again from its own jobAdAnalytics.
 */
package com.zenderex.app.domain.job.model

import com.zenderex.app.domain.jobsearch.SearchParameters
import java.io.Serializable

data class JobAnalytics(
    val jobAdAnalytics: JobAdAnalytics,
    val searchLocation: String?,
    val searchParameters: SearchParameters?,
    val providerCode: String?,
    val nowPostingId: String?,
    val jobAdPricingType: Int?,
    val companyKb: CompanyKb?,
    val ingestionMethod: String?,
    val mescos: List<Mesco>?,
    val nowFolderId: Long?,
    val nowPositionAdId: String?,
    val recommendationId: String?,
    val longitude: String?,
    val latitude: String?,
    val locationId: String?,
    val accountId: String?
) : Serializable {
    /**
     * Empty, so that other code can declare extensions on JobAnalytics.Companion and call them as
     * JobAnalytics.something().
     */
    companion object

    // Tracking URLs are only available for tracked job ads
    val impressionTrackingUrl: String? = (jobAdAnalytics as? JobAdAnalytics.TrackedJobAdAnalytics)?.impressionTrackingUrl
    val clickTrackingUrl: String? = (jobAdAnalytics as? JobAdAnalytics.TrackedJobAdAnalytics)?.clickTrackingUrl

    /**
     * Exact match on 3, so a null pricing type gives false.
     */
    val isPricingTypeThree: Boolean
        get() = jobAdPricingType == 3

    /**
     * Exact match on 1, so a null pricing type gives false.
     */
    val isPricingTypeOne: Boolean
        get() = jobAdPricingType == 1

}
