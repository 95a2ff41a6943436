package com.zenderex.app.domain.job

/**
 * Declared from least to most detail, so ordinal order follows detail level.
 */
enum class JobPresentationType {
    /**
     * This is a minimal amount of information
     */
    MINIMAL,

    /**
     * This is abbreviated presentation of job, that a shorter version (vs [DETAILED_VIEW]).
     */
    ABBREVIATED,

    /**
     * This is detailed view of job
     */
    DETAILED_VIEW,
}
