/*
 * Gson reads the ethnicity section's one ID; missing means null.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class DemographicsEthnicityDTO(
    @c_2("ethnicityId") val ethnicityId: String?
)
