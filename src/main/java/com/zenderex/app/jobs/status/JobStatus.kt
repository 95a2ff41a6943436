package com.zenderex.app.jobs.status

/**
 * What the user did with a job (saved or disliked, applied) and whether it is still open.
 */
data class JobStatus(
    val savedStatus: SavedStatus,
    val applyStatus: CloseProfileCommand,
    val activeStatus: ActiveStatus,
) {
    val isApplied: Boolean
        get() = applyStatus !is CloseProfileCommand.NotLoaded
}
