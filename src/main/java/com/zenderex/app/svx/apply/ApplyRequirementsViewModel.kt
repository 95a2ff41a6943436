package com.zenderex.app.svx.apply

import analytics.ScreenName
import androidx.lifecycle.ViewModel
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData

/**
 * The "what you need to apply" screen: which basic info message it shows depends on whether the
 * job asks for more than the basic info every apply needs ([additionalRequirements]).
 */
class ApplyRequirementsViewModel(
    private val additionalRequirements: List<BasicInfoData>,
) : ViewModel() {

    /**
     * Whether the job asks for more basic info than every apply does.
     */
    fun isApplicable(): Boolean = additionalRequirements.any { it.field !in BasicInfoData.requiredFields() }

    companion object {
        /**
         * The screen this view model's screen is tracked as.
         */
        fun properties(): ScreenName = AppScreenName.APPLY_REQUIREMENTS
    }
}
