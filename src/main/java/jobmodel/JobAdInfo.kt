package jobmodel

import com.zenderex.app.domain.job.model.Mesco
import com.zenderex.app.domain.job.model.v2.IngestionMethod
import com.zenderex.app.domain.job.model.v2.PricingType
import com.zenderex.app.domain.job.model.v2.SearchId

/**
 * What the analytics and ad-tracking events of a job carry.
 */
data class JobAdInfo(
    val adTracking: AdTracking,
    val pricingType: PricingType?,
    val requestId: String?,
    val trackingIds: TrackingIds?,
    val providerCode: String?,
    val postingId: String?,
    val identity: CompanyIdentity,
    val ingestionMethod: IngestionMethod?,
    val mesccos: List<Mesco>,
    val folderId: Long?,
    val qNowPositionAdId: String?,
    val analyticsCountryCode: String?,
    val analyticsZipCode: String?,
    val analyticsStateCode: String?,
    val accountId: String?,
    val searchEngine: String?,
    val legacyTrackingToken: String?,
    val searchId: SearchId? = null,
)
