/*
 * Loads job details and apply options from JobsRepository inside Arrow either blocks, so failures
 * come back as a Left rather than being thrown. getJob reads the user profile first to pass its id
 * along, and applyOptions turns the repository's ApplyOptionsError into a JobsError.
 */
package com.zenderex.app.jobs.domain

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.withError
import com.zenderex.app.jobs.data.JobsError
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.job.ApplyOptions
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.data.ApplyOptionsError
import com.zenderex.app.jobs.data.JobsRepository
import com.zenderex.app.profile.domain.ProfileInteractor
import java.util.UUID
import jobmodel.Job as JobDetails
import result.unwrap as getOrNull

class JobsInteractorImpl(
    private val jobsRepository: JobsRepository,
    private val profileInteractor: ProfileInteractor,
) : JobsDomainRepository {

    override suspend fun getJob(jobId: JobId): Either<JobsError, JobDetails> {
        return either {
            // A failed or absent profile does not stop the lookup: it becomes null, and the
            // orEmpty fallback is passed as from.
            val userProfile = profileInteractor.getProfile().getOrNull()

            val job = jobsRepository.getJob(jobId = jobId.value, from = userProfile?.id.orEmpty()).let {
                // A new random UUID is made on every call, so two loads of the same job carry
                // different search ids.
                it.withSearchId(SearchId(UUID.randomUUID().toString()))
            }

            job
        }
    }

    override suspend fun applyOptions(jobId: JobId): Either<JobsError, ApplyOptions> {
        return either {
            // Any ApplyOptionsError is dropped and replaced by JobsError.Transient, whose message
            // names the job id.
            val job = withError({ _: ApplyOptionsError -> JobsError.Transient("Apply options of job ${jobId.value} not available") }) {
                jobsRepository.applyOptions(jobId.value)
            }
            job
        }
    }
}
