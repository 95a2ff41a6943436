/*
 * Gson maps the JSON key jobId onto one required jobId property.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class RecommendationSneakPeakDto(
    @c_2("jobId")
    val jobId: String
)
