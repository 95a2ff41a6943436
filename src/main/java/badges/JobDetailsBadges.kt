package badges

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.JobLabel

/** The job details header's mark of a job the user applied to. */
@Composable
fun HeaderBadge() {
    JobLabel(text = stringResource(R.string.job_details_badge_applied))
}

/** The job details header's mark of a job that no longer takes applications. */
@Composable
fun InactiveBadge() {
    JobLabel(text = stringResource(R.string.job_details_badge_expired))
}

/** The job details header's label of a job applied to in the app (quick apply). */
@Composable
fun LabelBadge() {
    JobLabel(text = stringResource(R.string.job_details_badge_quick_apply))
}
