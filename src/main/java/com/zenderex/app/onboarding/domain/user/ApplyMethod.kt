/*
 * Lists the ways a user can choose to apply for a job.
 */
package com.zenderex.app.onboarding.domain.user

enum class ApplyMethod {
    WITH_PROFILE, WITH_DOCUMENT, ASK_ME_NEXT_TIME, NOT_SPECIFIED
}
