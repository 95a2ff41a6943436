/*
 * Maps apply-type codes that arrive as integer ids or strings onto four constants, with NONE as
 * the fallback. When nothing matches, both lookups log through Logger.errorReporter and then
 * return NONE rather than null or throwing.
 */
package com.zenderex.app.domain.job.model.v2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import logging.Logger

@Parcelize
enum class JobApplyType(private val applyType: String, private val applyTypeId: Int) : Parcelable {
    ONSITE("ONSITE", 52),
    OFFSITE("OFFSITE", 51),
    INTEGRATED("INTEGRATED", 53),
    NONE("NONE", -1);

    fun isOffsite(): Boolean = this == OFFSITE

    fun isOnsiteOrIntegrated() = this == ONSITE || this == INTEGRATED

    companion object {

        fun fromId(integer: Int?): JobApplyType {
            // A null id matches nothing, so fromId(null) logs and returns NONE. fromId(-1) returns
            // NONE without logging, because NONE itself carries id -1.
            var type = values().firstOrNull { integer != null && it.applyTypeId == integer }
            if (type == null) {
                Logger.errorReporter.log("Unable to create ApplyType for id: " + integer)
            }
            return type ?: NONE
        }

        fun fromApplyType(type: String?): JobApplyType {
            // The comparison is exact and case-sensitive: "onsite" gives NONE with a log, while
            // "NONE" returns NONE silently.
            var applyType = values().firstOrNull { it.applyType == type }
            if (applyType == null) {
                Logger.errorReporter.log("Unable to create ApplyType for type: " + type)
            }
            return applyType ?: NONE
        }
    }
}
