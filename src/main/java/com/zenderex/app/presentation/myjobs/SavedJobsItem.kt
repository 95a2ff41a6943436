/*
 * Renders the saved-jobs section in a lazy list item, forwarding the saved cards, the ids passed
 * as processingJobIds and two per-card callbacks (first for item click, second for unlike), and
 * binding the view-all callback to ViewAllSection.SavedJobs.
 */
package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenderex.app.domain.job.model.v2.JobId
import jobcard.JobCardInfo

internal class SavedJobsItem(
    private val items: List<JobCardInfo>,
    private val otherItems: List<JobId>,
    private val first: (JobId, Int) -> Unit,
    private val second: (JobId, Int) -> Unit,
    private val onViewAllClick: (ViewAllSection) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Remembered against onViewAllClick so the wrapper stays stable between recompositions.
        val localOnViewAllClick = remember(onViewAllClick) {
            { navigateToSavedJobs(onViewAllClick) }
        }
        savedJobsSection(
            cardInfos = items,
            processingJobIds = otherItems,
            onItemClick = first,
            onUnlikeClick = second,
            onViewAllClick = localOnViewAllClick
        )
    }

    private fun navigateToSavedJobs(onViewAllClick: (ViewAllSection) -> Unit) {
        onViewAllClick(ViewAllSection.SavedJobs)
    }
}
