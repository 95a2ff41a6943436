package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class SavedJobsItem(
    private val items: List<SavedJob>,
    private val otherItems: List<JobItem>,
    private val first: (Any, Any) -> Unit,
    private val second: (Any, Any) -> Unit,
    private val onViewAllClick: (ViewAllSection) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Keyed on onViewAllClick, so one lambda instance survives recompositions and
        // savedJobsSection can skip. A new callback rebuilds it.
        val localOnViewAllClick = remember(onViewAllClick) {
            { navigateToSavedJobs(onViewAllClick) }
        }
        savedJobsSection(
            savedJobs = items,
            jobItems = otherItems,
            onJobSelected = first,
            onNavigateToJobDescription = second,
            onViewAllClick = localOnViewAllClick
        )
    }

    /**
     * Always sends SavedJobs, so savedJobsSection needs no ViewAllSection value.
     */
    private fun navigateToSavedJobs(onViewAllClick: (ViewAllSection) -> Unit) {
        onViewAllClick(ViewAllSection.SavedJobs)
    }
}
