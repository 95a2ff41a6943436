/*
 * Renders the completed-applications section in a lazy list item, forwarding cards and item clicks
 * unchanged and binding the view-all callback to ViewAllSection.ApplyCompletedJobs.
 */
package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenderex.app.domain.job.model.v2.JobId
import jobcard.JobCardInfo

internal class ApplyCompletedJobsItem(
    private val items: List<JobCardInfo>,
    private val callback: (JobId, Int) -> Unit,
    private val onViewAllClick: (ViewAllSection) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Keyed on onViewAllClick, so the wrapper keeps its identity across recompositions and is
        // rebuilt only when the callback changes.
        val localOnViewAllClick = remember(onViewAllClick) {
            { navigateToApplyCompletedJobs(onViewAllClick) }
        }
        applyCompletedSection(
            cardInfos = items,
            onItemClick = callback,
            onViewAllClick = localOnViewAllClick
        )
    }

    private fun navigateToApplyCompletedJobs(onViewAllClick: (ViewAllSection) -> Unit) {
        onViewAllClick(ViewAllSection.ApplyCompletedJobs)
    }
}
