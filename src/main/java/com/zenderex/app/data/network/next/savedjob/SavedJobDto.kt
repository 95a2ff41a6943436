/*
 * Holds one saved job record from the network layer, with a nested JobDto and its dates and type
 * left as raw strings.
 */
package com.zenderex.app.data.network.next.savedjob

import com.zenderex.app.data.network.dto.JobDto
import com.zenderex.app.domain.job.model.SavedJobId
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * The class is marked for kotlinx.serialization, and each field also has a Gson name through c_2,
 * so both libraries read the same JSON keys.
 */
@Serializable
data class SavedJobDto(
    @c_2("id") val id: SavedJobId,
    @c_2("profileId") val profileId: String,
    @c_2("job") val job: JobDto,
    @c_2("createdDate") val createdDate: String,
    @c_2("modifiedDate") val modifiedDate: String,
    @c_2("savedJobType") val savedJobType: String,
)
