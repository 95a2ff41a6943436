package com.zenderex.app.navigation.deeplinks.steps

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.forceupgrade.domain.ForceUpgradeInteractor
import com.zenderex.app.navigation.deeplinks.DeeplinkResolver
import com.zenderex.app.profile.domain.ProfileInteractor

/**
 * The steps before a deeplink opens: the app version must be current, then the app mode is set
 * from the sign-in state, then the user's profile is fetched for analytics; last, the link's
 * screen opens.
 */
internal class DeeplinkStepsImpl(
    private val appUserInteractor: AppUserInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val profileInteractor: ProfileInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val forceUpgradeInteractor: ForceUpgradeInteractor,
    private val deeplinkResolver: DeeplinkResolver,
) : DeeplinkNavigationStepsProvider {

    override fun get(): List<DeeplinkNavigationStep> = listOf(
        MinVersionCondition(forceUpgradeInteractor),
        ConfigureAppModeStep(appUserInteractor, appModeInteractor),
        ConfigureUserDataStep(profileInteractor, analyticsTracker),
        OpenDeeplinkStep(deeplinkResolver),
    )
}
