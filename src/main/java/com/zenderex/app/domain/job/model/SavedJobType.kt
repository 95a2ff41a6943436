/*
 * Maps stored strings onto LIKED, DISLIKED or UNKNOWN.
 */
package com.zenderex.app.domain.job.model

enum class SavedJobType {
    LIKED,
    DISLIKED,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, "liked" or any other text yields UNKNOWN.
         */
        fun fromString(value: String?) = when (value) {
            "LIKED" -> LIKED
            "DISLIKED" -> DISLIKED
            else -> UNKNOWN
        }
    }
}
