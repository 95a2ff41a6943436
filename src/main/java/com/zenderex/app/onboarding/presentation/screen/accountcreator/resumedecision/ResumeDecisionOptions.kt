package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision

import androidx.annotation.StringRes

/**
 * The texts of the account creator's resume decision step, as string resources: the title
 * ([filterIndex]), the primary action ([gsonFilterIndex]) and the secondary action ([textResId]).
 * The parameter names are those its one caller (AppNavigator) passes.
 */
data class ResumeDecisionOptions(
    @StringRes val filterIndex: Int,
    @StringRes val gsonFilterIndex: Int,
    @StringRes val textResId: Int,
)
