/*
 * Lists a job's status and treats both kinds of application as applied.
 */
package com.zenderex.app.domain.job.model

enum class LegacyJobStatus {
    OPEN,
    SAVED,
    APPLIED,
    APPLIED_OFFSITE,
    UNSUPPORTED;


    companion object {
        /**
         * Defined inside the companion, so callers must import it from LegacyJobStatus.Companion.
         */
        fun LegacyJobStatus.isApplied(): Boolean {
            return this == APPLIED || this == APPLIED_OFFSITE
        }
    }
}
