package com.zenderex.app.apply.usecase

import arrow.core.Either
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import jobs.Job

/**
 * The profile fields an apply to [job] needs; a Left with the reason when the job's apply options
 * can't be read.
 */
interface GetRequiredProfileDataUseCase {
    suspend fun execute(job: Job): Either<String, List<BasicInfoData.Field>>

    suspend operator fun invoke(job: Job): Either<String, List<BasicInfoData.Field>> = execute(job)
}
