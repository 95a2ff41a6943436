package com.zenderex.app.presentation.myjobs.tracking

import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.util.onFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import jobmodel.Job as JobState
import mappers.toJobIds

/**
 * Scan flow difference.
 *
 * @receiver source flow.
 * @param list job ids last seen in the flow, updated on each emission.
 * @param onDifference called when the difference detected.
 * @return source flow.
 */
fun Flow<List<JobState>>.scanJobsDifference(
    list: MutableList<JobId>,
    onDifference: () -> Unit,
): Flow<List<JobState>> = onFirst { jobs ->
    if (list != jobs.toJobIds()) onDifference()
}.onEach { jobs ->
    list.clear()
    // After clear(), the caller's list holds only the latest emission's ids in order, so the
    // order-sensitive comparison above sees reordering as a difference.
    list.addAll(jobs.toJobIds())
}
