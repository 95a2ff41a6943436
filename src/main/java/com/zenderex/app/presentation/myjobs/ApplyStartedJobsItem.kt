package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ApplyStartedJobsItem(
    private val items: List<AppliedJob>,
    private val callback: (Any, Any) -> Unit,
    private val onViewAllClick: (ViewAllSection) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Keyed on onViewAllClick, so the lambda stays stable across recompositions. Only a new
        // callback replaces it.
        val localOnViewAllClick = remember(onViewAllClick) {
            { navigateToApplyStartedJobs(onViewAllClick) }
        }
        applyStartedSection(
            appliedJobs = items,
            onJobSelected = callback,
            onViewAllClick = localOnViewAllClick
        )
    }

    /**
     * Always sends ApplyStartedJobs for this section.
     */
    private fun navigateToApplyStartedJobs(onViewAllClick: (ViewAllSection) -> Unit) {
        onViewAllClick(ViewAllSection.ApplyStartedJobs)
    }
}
