/*
 * Gson reads the disability section's one ID; missing means null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class DemographicsDisabilityDTO(
    @c_2("disabilityId") val disabilityId: String?
)
