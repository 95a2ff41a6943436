/*
 * Lists the in-app destinations a notification can open and maps a link string to one of them.
 */
package com.zenderex.app.notifications.domain

import androidx.annotation.Keep as c_2

@c_2
enum class LinkedAction {
    NONE,
    UPLOAD_RESUME,
    VIEW_APPLIED_JOBS,
    VIEW_SEARCH,
    VIEW_SAVED_JOBS,
    VIEW_WEB_APPLY_JOBS,
    RATE_APP,
    VIEW_JOB_RECOMMENDATIONS;

    companion object {
        fun fromUri(uri: String?): LinkedAction = when (uri) {
            "jobr://resumeUpload" -> UPLOAD_RESUME
            "monster://savedJobs" -> VIEW_SAVED_JOBS
            "jobr://rate" -> RATE_APP
            "monster://jobRecommendations" -> VIEW_JOB_RECOMMENDATIONS
            "jobr://webApplyJobs" -> VIEW_WEB_APPLY_JOBS
            "jobr://appliedJobs" -> VIEW_APPLIED_JOBS
            else -> NONE
        }
    }
}
