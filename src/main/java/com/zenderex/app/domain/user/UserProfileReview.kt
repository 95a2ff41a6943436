package com.zenderex.app.domain.user

/**
 * The profile is complete when its required basic info is filled in and the onboarding has been
 * through it.
 */
fun UserProfile.isProfileComplete(): Boolean = isBasicInfoComplete() && isOnboardingShown

/**
 * The user has to review the profile: some of its required basic info is missing.
 */
fun UserProfile.isReviewRequired(): Boolean = !isBasicInfoComplete()
