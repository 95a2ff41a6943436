package com.zenderex.app.apply.onsite.step

import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.domain.user.UserProfile
import jobs.Job

/**
 * One check of an onsite apply: whether the user has to go through a step before the application
 * for [job] can be sent. A check that can't be made raises an [ApplyError] through [raise].
 */
interface OnsiteApplyStep {
    suspend fun check(raise: Raise<ApplyError>, job: Job, userProfile: UserProfile): OnsiteApplyResult
}
