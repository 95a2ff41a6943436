package com.zenderex.app.data.network.next.profileservice.response

import v2.c_2

/**
 * Veteran status holds only an ID string, which may be null.
 */
data class DemographicsVeteranStatusDTO(
    @c_2("veteranStatusId") val veteranStatusId: String?
)
