package com.zenderex.app.presentation.jobdetails

import android.os.Parcel
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import jobmodel.Job
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import paging.JobPageInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Job details opened from a job in a list: the job, where it stood ([jobContextAnalytics]), the
 * UTM tags it came with and whether it is a premium placement.
 */
@Parcelize
@TypeParceler<Job, JobDetailsArgs.JobParceler>
data class JobDetailsArgs(
    val job: Job,
    val jobContextAnalytics: JobContextAnalytics,
    val utmTags: UtmTags? = null,
    val isPremium: Boolean? = null,
) : JobDetailsParameters {

    /**
     * A job is no Parcelable: the intent carries its id, and the job itself stays in this process'
     * table of jobs opened in details, from which the activity reads it back.
     */
    object JobParceler : Parceler<Job> {
        private val openedJobs = ConcurrentHashMap<String, Job>()

        override fun Job.write(parcel: Parcel, flags: Int) {
            openedJobs[jobId] = this
            parcel.writeString(jobId)
        }

        override fun create(parcel: Parcel): Job {
            val jobId = parcel.readString().orEmpty()
            return openedJobs[jobId] ?: throw IllegalStateException("Job $jobId is no longer available")
        }
    }

    companion object {
        /**
         * The details of [job], opened from the screen [openFrom] at [jobPageInfo] of the list
         * [jobListName]; [openedFromEmail] marks a job reached through a link.
         */
        fun fromJob(
            job: Job,
            openFrom: AppScreenName,
            openedFromEmail: Boolean,
            jobPageInfo: JobPageInfo,
            jobListName: JobListName,
        ): JobDetailsArgs = create(job, openFrom, openedFromEmail, jobPageInfo, jobListName)

        fun create(
            job: Job,
            openFrom: AppScreenName,
            openedFromEmail: Boolean,
            jobPageInfo: JobPageInfo,
            jobListName: JobListName,
            isPremium: Boolean = false,
            utmTags: UtmTags? = null,
        ): JobDetailsArgs = JobDetailsArgs(
            job,
            JobContextAnalytics(
                jobPageInfo,
                openFrom,
                AppScreenName.JOB_DETAILS,
                ApplyAction.CLICK,
                JobPresentationType.DETAILED_VIEW,
                jobListName,
                JobPlacement.FullJobView.Job,
                openedFromEmail,
            ),
            utmTags,
            isPremium,
        )
    }
}
