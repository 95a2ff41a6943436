package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview

/**
 * How the account creator's resume review step ends: with [isSkipResumeEnabled] an accepted
 * resume leads straight home, otherwise back to the onboarding flow. ResumeReviewViewModel reads
 * it once, when it is created.
 */
data class ResumeReviewConfig(
    val isSkipResumeEnabled: Boolean,
)
