/*
 * Gson reads the veteran-status section's one ID; missing means null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class DemographicsVeteranStatusDTO(
    @c_2("veteranStatusId") val veteranStatusId: String?
)
