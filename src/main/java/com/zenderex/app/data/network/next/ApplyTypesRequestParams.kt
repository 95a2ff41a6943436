package com.zenderex.app.data.network.next

import com.zenderex.app.domain.job.model.ApplyType

// Builds the comma separated apply type query parameter values.
object ApplyTypesRequestParams {

    // Apply type names in upper case, joined with commas.
    fun toRecommended(applyTypes: List<ApplyType>): String =
        applyTypes.joinToString(",") { it.name.uppercase() }

    // Apply type names in lower case, joined with commas.
    fun toSVX(applyTypes: List<ApplyType>): String =
        applyTypes.joinToString(",") { it.name.lowercase() }
}
