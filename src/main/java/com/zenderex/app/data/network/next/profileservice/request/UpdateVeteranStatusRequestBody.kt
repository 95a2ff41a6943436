package com.zenderex.app.data.network.next.profileservice.request

import serialization.SerialName

/**
 * Carries one veteranStatusId; it is non-null, so a value is always required.
 */
data class UpdateVeteranStatusRequestBody(
    @field:SerialName("veteranStatusId")
    val veteranStatusId: String
)
