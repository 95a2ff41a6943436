package jobdetails

import android.app.Activity
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs

/**
 * Opens a job's details. [com.zenderex.app.navigation.AppNavigator] hands this part of its
 * navigation on to the injected instance.
 */
interface JobDetailsNavigator {

    /**
     * Opens the details of the job that [jobDetailsScreenParameters] name, on top of [activity].
     */
    fun openJobDetails(activity: Activity, jobDetailsScreenParameters: JobDetailsArgs)

    /**
     * Opens the details of the saved job [jobId]; with [redirectToMyJobs] the user's jobs are
     * opened below it, so that back leads there.
     */
    fun navigateToSavedJob(activity: Activity, jobId: String, redirectToMyJobs: Boolean)
}
