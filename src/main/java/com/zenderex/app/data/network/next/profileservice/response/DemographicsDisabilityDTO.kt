package com.zenderex.app.data.network.next.profileservice.response

import v2.c_2

/**
 * Disability holds only an ID string, and that ID may be null.
 */
data class DemographicsDisabilityDTO(
    @c_2("disabilityId") val disabilityId: String?
)
