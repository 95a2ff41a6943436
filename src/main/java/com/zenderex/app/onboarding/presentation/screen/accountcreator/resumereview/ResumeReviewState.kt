package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview

import androidx.annotation.StringRes
import com.alsatro.design.util.binding.Visibility

/**
 * The state of the account creator's resume review step before a resume is read: its title
 * ([filterIndex], a string resource), the visibility of the review and a flag ([bool]). The
 * parameter names are those its one caller (AppNavigator) passes.
 */
data class ResumeReviewState(
    @StringRes val filterIndex: Int,
    val visibility: Visibility,
    val bool: Boolean,
)
