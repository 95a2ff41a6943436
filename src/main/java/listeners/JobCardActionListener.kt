package listeners

import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.presentation.shared.joblist.JobCardItem

/**
 * An action on a job card (a click on the card, apply, dislike), with the analytics context it
 * was taken in.
 */
fun interface JobCardActionListener {
    fun accept(item: JobCardItem, analytics: JobContextAnalytics)
}
