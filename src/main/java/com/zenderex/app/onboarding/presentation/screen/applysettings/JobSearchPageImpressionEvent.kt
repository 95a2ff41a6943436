package com.zenderex.app.onboarding.presentation.screen.applysettings

import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData

/**
 * Sent by ApplySettingsViewModel to have the activity open the profile editor on the given
 * required profile fields.
 */
class JobSearchPageImpressionEvent(val pageName: List<BasicInfoData>)
