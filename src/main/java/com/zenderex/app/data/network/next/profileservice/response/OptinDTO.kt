package com.zenderex.app.data.network.next.profileservice.response

import v2.c_2

/**
 * Holds one non-nullable optinId string. No other fields are declared.
 */
data class OptinDTO(
    @c_2("optinId") val optinId: String,
)
