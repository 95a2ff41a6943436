package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * External identifier as a name/value pair.
 */
data class ExternalIdentifierDto(
    @c_2("identifierName") val identifierName: String?,
    @c_2("identifierValue") val identifierValue: String?
)
