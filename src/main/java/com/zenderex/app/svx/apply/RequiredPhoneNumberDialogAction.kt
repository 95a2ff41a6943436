/*
 * Suspending wrapper that passes the required profile data list, possibly empty, unchanged to
 * showApplyOptionsFor.
 */
package com.zenderex.app.svx.apply

import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData

internal suspend fun requiredPhoneNumberDialogAction(
    model: JobApplyViewModel,
    requiredProfileData: List<BasicInfoData>
) {
    model.showApplyOptionsFor(requiredProfileData)
}
