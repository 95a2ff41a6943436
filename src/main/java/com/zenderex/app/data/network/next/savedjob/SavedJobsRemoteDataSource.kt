package com.zenderex.app.data.network.next.savedjob

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxError

/**
 * The signed-in user's saved jobs on the server. Failures are raised as [FxError].
 */
interface SavedJobsRemoteDataSource {

    suspend fun Raise<FxError>.saveJob(jobId: String): SavedJobDto

    suspend fun Raise<FxError>.savedJobs(): List<SavedJobDto>

    suspend fun Raise<FxError>.unsaveJob(jobId: String)
}
