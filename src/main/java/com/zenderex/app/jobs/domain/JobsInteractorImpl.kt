package com.zenderex.app.jobs.domain

import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.domain.job.ApplyOptions
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.data.JobsRepository
import com.zenderex.app.profile.domain.ProfileInteractor
import java.util.UUID
import mappers.JobItemMapper
import models.JobDetails
import result.getOrNull

class JobsInteractorImpl(
    private val jobsRepository: JobsRepository,
    private val profileInteractor: ProfileInteractor,
) : JobsDomainRepository {

    override suspend fun getJob(jobId: JobId): Either<JobsError, JobDetails> {
        return either {
            // A failed profile lookup is dropped rather than raised, so the job is still fetched,
            // with a null userId.
            val userProfile = profileInteractor.getUserProfile().getOrNull()

            val job = jobsRepository.getJob(this, jobId = jobId, userId = userProfile?.userId).let {
                // A new random UUID is generated on every call, so two loads of the same job never
                // share this value.
                JobItemMapper.mapJobDetailsResponseAndId(it, UUID.randomUUID().toString())
            }

            job
        }
    }

    override suspend fun applyOptions(jobId: JobId): Either<JobsError, ApplyOptions> {
        return either {
            val job = jobsRepository.getApplyOptions(this, jobId)
            job
        }
    }
}
