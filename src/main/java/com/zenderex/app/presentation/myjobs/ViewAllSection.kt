package com.zenderex.app.presentation.myjobs

/**
 * Identifies which my-jobs section a view-all click should open.
 */
enum class ViewAllSection {
    SavedJobs,
    ApplyStartedJobs,
    ApplyCompletedJobs
}
