/*
 * Prefetches the user profile for a deeplink and, when a profile comes back, reports it to
 * analytics as updated user properties.
 */
package com.zenderex.app.navigation.deeplinks.steps

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.domain.user.toAppAnalyticsData as map
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import result.unwrap

class ConfigureUserDataStep(
    private val profileInteractor: ProfileInteractor,
    private val analyticsEventBus: AnalyticsTracker,
) : DeeplinkNavigationStep {

    /**
     * When unwrap yields null, the let block is skipped. The step then ends without an analytics
     * event and without an error. The command is not used.
     */
    override suspend fun execute(command: MonsterDeeplinkNavigationCommand) {
        // Prefetch user profile
        profileInteractor.getProfile().unwrap()?.let { profile ->
            // Setup analytics
            analyticsEventBus.track(UserPropertiesUpdatedEvent(profile.map(), null))
        }
    }
}
