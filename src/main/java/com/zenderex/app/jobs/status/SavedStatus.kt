/*
 * Whether a job is saved as liked, disliked, or neither.
 */
package com.zenderex.app.jobs.status

enum class SavedStatus {
    NONE,
    LIKED,
    DISLIKED,
}
