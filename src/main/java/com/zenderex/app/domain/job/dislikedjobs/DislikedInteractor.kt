package com.zenderex.app.domain.job.dislikedjobs

import arrow.core.raise.Raise
import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobmodel.Job

/**
 * Marks jobs as not interesting (disliked) for the signed-in user, or takes the mark back.
 */
interface DislikedInteractor {

    suspend fun Raise<DislikedJobResult>.dislikeJob(job: Job, analyticsContext: JobContextAnalytics)

    suspend fun Raise<DislikedJobResult>.unDislikeJob(id: String)
}
