package com.zenderex.app.data.network.next.savedjob

import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import com.zenderex.app.domain.job.model.SavedJobType
import model.SavedJob

/**
 * Saved and disliked jobs from the saved-jobs service, with their job mapped as the server's own
 * list.
 */
class SavedJobDtoMapper(private val jobDtoMapper: JobDtoMapper) {

    fun map(dto: SavedJobDto): SavedJob = SavedJob(
        id = dto.id,
        job = jobDtoMapper.mapJob(dto.job, isServer = true),
        type = SavedJobType.fromString(dto.savedJobType),
        createdDate = dto.createdDate,
    )
}
