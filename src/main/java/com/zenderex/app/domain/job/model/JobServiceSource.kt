/*
 * Two-constant enum, SVX and PROFILE, with no data or behavior attached.
 */
package com.zenderex.app.domain.job.model

enum class JobServiceSource {
    SVX,
    PROFILE
}
