/*
 * Holds a nullable normalized company name and GUID, readable by Gson or kotlinx.serialization
 * under the same keys.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CompanyKbDTO(
    @SerializedName("normalizedCompanyName")
    val normalizedCompanyName: String?,
    @SerializedName("normalizedCompanyGuid")
    val normalizedCompanyGuid: String?,
)
