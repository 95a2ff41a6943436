/*
 * Enumerates the states a job can be in.
 */
package com.zenderex.app.domain.job.model

enum class JobStatus {
    OPEN,
    SAVED,
    APPLIED,
    APPLIED_OFFSITE,
    UNSUPPORTED;

    companion object {
        /**
         * True for APPLIED and APPLIED_OFFSITE, false for every other status.
         */
        fun JobStatus.isApplied() = this in listOf(JobStatus.APPLIED, JobStatus.APPLIED_OFFSITE)
    }
}
