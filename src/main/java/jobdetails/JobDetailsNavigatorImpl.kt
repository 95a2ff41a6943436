package jobdetails

import android.app.Activity
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.DeepLinkParameters
import com.zenderex.app.presentation.jobdetails.JobDetailsActivity
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.presentation.myjobs.MyJobsActivity

/**
 * Opens the job details screen: for a job picked from a list, or for a saved job by its id (the
 * screen loads it).
 */
class JobDetailsNavigatorImpl : JobDetailsNavigator {

    override fun openJobDetails(activity: Activity, jobDetailsScreenParameters: JobDetailsArgs) {
        activity.startActivity(
            JobDetailsActivity.createIntentFromListing(activity, jobDetailsScreenParameters)
        )
    }

    override fun navigateToSavedJob(activity: Activity, jobId: String, redirectToMyJobs: Boolean) {
        val jobDetails = JobDetailsActivity.createIntent(activity, DeepLinkParameters(JobId(jobId), UtmTags()))
        if (redirectToMyJobs) {
            activity.startActivities(arrayOf(MyJobsActivity.intentFor(activity), jobDetails))
        } else {
            activity.startActivity(jobDetails)
        }
    }
}
