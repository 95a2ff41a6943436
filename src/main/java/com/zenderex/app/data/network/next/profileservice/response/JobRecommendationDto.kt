/*
 * Holds one recommended job as read by Gson: its rank, its label strings and the nested job
 * object.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.zenderex.app.data.network.dto.JobDto
import com.google.gson.annotations.SerializedName as c_2

data class JobRecommendationDto(
    @c_2("rank") val rank: Int,
    @c_2("labels") val labels: List<String>,
    @c_2("job") val job: JobDto,
)
