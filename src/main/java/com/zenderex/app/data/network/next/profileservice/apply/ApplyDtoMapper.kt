package com.zenderex.app.data.network.next.profileservice.apply

import com.zenderex.app.data.network.next.jobapplyservice.AppliedJobDto
import com.zenderex.app.data.network.next.profileservice.mapper.JobDtoMapper
import jobcard.AppliedJobApplyInfo
import jobcard.AppliedJobStatus
import jobcard.JobCard

/**
 * Maps the job platform's applications to the app's [JobCard]s, the job through [jobDtoMapper].
 */
class ApplyDtoMapper(
    private val jobDtoMapper: JobDtoMapper,
) {
    /**
     * Throws [IllegalArgumentException] for an application that comes without its job: callers
     * keep only those with [hasJob].
     */
    fun map(dto: AppliedJobDto): JobCard {
        val job = requireNotNull(dto.job) { "Applied job ${dto.id} came without its job" }
        return JobCard(
            id = AppliedJobId(dto.id),
            job = jobDtoMapper.mapJob(job),
            applyInfo = AppliedJobApplyInfo(
                applyStatus = AppliedJobStatus(
                    statusId = dto.applyStatusId,
                    applyStartDate = dto.applyStartDate,
                    applyCompleteDate = dto.applyCompleteDate,
                ),
            ),
        )
    }

    fun hasJob(dto: AppliedJobDto): Boolean = dto.job != null
}
