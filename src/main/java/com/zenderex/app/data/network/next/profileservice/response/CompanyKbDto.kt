/*
 * Gson target holding a normalized company name and guid, each left null when its key is absent.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class CompanyKbDto(
    @c_2("normalizedCompanyName") val normalizedCompanyName: String?,
    @c_2("normalizedCompanyGuid") val normalizedCompanyGuid: String?,
)
