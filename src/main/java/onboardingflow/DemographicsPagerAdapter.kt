package onboardingflow

import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision.ResumeDecisionOptions
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewState

/**
 * The state an account creator flow starts with: the texts of the resume decision step
 * ([options]) and the review step's state before a resume is read ([initialReviewState]).
 */
data class DemographicsPagerAdapter(
    val options: ResumeDecisionOptions,
    val initialReviewState: ResumeReviewState,
)
