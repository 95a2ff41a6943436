package com.zenderex.app.jobs.dislike.data

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.next.savedjob.SavedJobDto

/**
 * The disliked-jobs service of the signed-in user. Failures are raised as [FxError].
 */
interface DislikeJobsDataSource {

    suspend fun Raise<FxError>.unDislikeJob(jobId: String)

    suspend fun Raise<FxError>.dislikeJob(jobId: String): SavedJobDto

    suspend fun Raise<FxError>.getDislikedJobs(): List<SavedJobDto>
}
