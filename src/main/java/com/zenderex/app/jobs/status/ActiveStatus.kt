/*
 * Three job activity states; only EXPIRED reports isExpired as true.
 */
package com.zenderex.app.jobs.status

enum class ActiveStatus {
    ACTIVE,
    EXPIRED,
    UNKNOWN
    ;
    val isExpired: Boolean
        get() = this == EXPIRED
}
