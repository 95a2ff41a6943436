/*
 * Turns a raw job status text into one of three states.
 */
package com.zenderex.app.domain.job.model.v2

enum class JobStatusV2 {
    ACTIVE,
    EXPIRED,
    UNKNOWN;

    companion object {
        fun parse(s: String?): JobStatusV2 {
            // Matching is exact and case-sensitive; null or any other text gives UNKNOWN.
            return when (s) {
                "ACTIVE" -> ACTIVE
                "EXPIRED" -> EXPIRED
                else -> UNKNOWN
            }
        }
    }
}
