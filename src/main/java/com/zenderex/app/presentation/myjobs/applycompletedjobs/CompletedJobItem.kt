package com.zenderex.app.presentation.myjobs.applycompletedjobs

import com.zenderex.app.presentation.myjobs.JobListState

/**
 * What the applied jobs screen shows: the applications sent, as one list ([isLoadMoreAvailable]
 * tells whether more could be loaded), or [isLoading] until they come.
 */
data class CompletedJobItem(
    val isLoadMoreAvailable: Boolean,
    val jobs: JobListState,
    val isLoading: Boolean = false,
) {
    companion object {
        fun initial(): CompletedJobItem = CompletedJobItem(
            isLoadMoreAvailable = false,
            jobs = JobListState.Empty,
            isLoading = true,
        )
    }
}
