/*
 * Holds one analytics event as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.zenderex.app.analytics.models

import com.zenderex.app.domain.job.model.v2.SearchId
import kotlinx.serialization.Serializable

/**
 * SearchId and BaseJobInfo must be serializable too, and since no field has a default, decoding
 * requires every key, including nullable ones, unless explicitNulls is disabled.
 */
@Serializable
data class SsetPayload(val autoGenerate: List<String>?,
                       val channel: String,
                       val profileId: String?,
                       val domainLocation: String,
                       val actionType: String,
                       val searchId: SearchId?,
                       val fingerprintId: String,
                       val page: Int?,
                       val pageSize: Int?,
                       val placementId: String?,
                       val jobInfo: BaseJobInfo)
