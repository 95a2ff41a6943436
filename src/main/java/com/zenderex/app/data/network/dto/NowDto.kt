package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

/**
 * What the job's posting platform adds: the equal-opportunity questions, how the ad is priced
 * (PricingType id) and the folder the posting is filed in.
 */
@Serializable
data class NowDto(
    val eeo: EeoDto? = null,
    val jobAdPricingTypeId: Int? = null,
    val folderId: Long? = null,
)
