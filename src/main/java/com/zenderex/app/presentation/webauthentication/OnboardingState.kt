package com.zenderex.app.presentation.webauthentication

import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData

/**
 * The profile needs completing: the profile editor opens on [completionState].
 */
class OnboardingState(val completionState: List<BasicInfoData>) : DiversityCommand()
