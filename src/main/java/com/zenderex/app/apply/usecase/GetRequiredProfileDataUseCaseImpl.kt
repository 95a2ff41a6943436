package com.zenderex.app.apply.usecase

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either
import com.zenderex.app.domain.job.ApplyOptions
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData.Field as BasicInfoField
import java.util.concurrent.ConcurrentHashMap
import jobmodel.Job

class GetRequiredProfileDataUseCaseImpl(
    private val jobsInteractor: JobsDomainRepository
) : GetRequiredProfileDataUseCase {

    private companion object

    // Apply options are fetched once per job and cached
    private val jobIdCache = ConcurrentHashMap<JobId, ApplyOptions>(5)

    override suspend fun execute(job: Job): Either<String, List<BasicInfoField>> = either {
        // A failed fetch raises before anything is put, so failures are retried on the next call.
        // Only successes are cached.
        val applyOptions = jobIdCache.getOrPut(job.id) {
            fetchApplyOptions(job.id)
        }

        val isPhoneNumberRequired = applyOptions.phoneNumberRequired

        buildList {
            // The base required fields come first. The phone number is appended last, and only
            // when the job's apply options ask for it.
            addAll(BasicInfoData.getRequiredFields())

            if (isPhoneNumberRequired) {
                add(BasicInfoField.PHONE_NUMBER)
            }
        }
    }

    /**
     * The Left's details are dropped; callers always get this fixed message.
     */
    private suspend fun Raise<String>.fetchApplyOptions(jobId: JobId): ApplyOptions =
        when (val result = jobsInteractor.applyOptions(jobId)) {
            is Either.Right -> result.value
            is Either.Left -> raise("Unable to fetch apply options")
        }
}
