/*
 * Four constants naming how an apply is made; no data or behavior attached.
 */
package com.zenderex.app.domain.job.model

enum class ApplyMethod {
    WITH_PROFILE,
    WITH_DOCUMENT,
    ASK_ME_NEXT_TIME,
    NOT_SPECIFIED
}
