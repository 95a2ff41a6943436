package com.zenderex.app.jobs.apply.presentation

import android.os.Parcelable
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import jobmodel.Job
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * What the apply confirmation screen opens with: the job just applied to ([appliedJob]; the
 * intent carries its id, the job itself stays in this process' table of opened jobs, as for job
 * details) and where the apply happened ([applyContext]).
 */
@Parcelize
@TypeParceler<Job, JobDetailsArgs.JobParceler>
data class ApplyConfirmationParams(
    val appliedJob: Job,
    val applyContext: JobContextAnalytics,
) : Parcelable
