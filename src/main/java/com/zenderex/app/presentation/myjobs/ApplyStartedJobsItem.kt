/*
 * Renders the started-applications section in a lazy list item, forwarding cards and item clicks
 * unchanged and binding the view-all callback to ViewAllSection.ApplyStartedJobs.
 */
package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenderex.app.domain.job.model.v2.JobId
import jobcard.JobCardInfo

internal class ApplyStartedJobsItem(
    private val items: List<JobCardInfo>,
    private val callback: (JobId, Int) -> Unit,
    private val onViewAllClick: (ViewAllSection) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Remembered per onViewAllClick instance, so recomposition reuses the same wrapper lambda
        // instead of handing the section a new one each time.
        val localOnViewAllClick = remember(onViewAllClick) {
            { navigateToApplyStartedJobs(onViewAllClick) }
        }
        applyStartedSection(
            cardInfos = items,
            onItemClick = callback,
            onViewAllClick = localOnViewAllClick
        )
    }

    private fun navigateToApplyStartedJobs(onViewAllClick: (ViewAllSection) -> Unit) {
        onViewAllClick(ViewAllSection.ApplyStartedJobs)
    }
}
