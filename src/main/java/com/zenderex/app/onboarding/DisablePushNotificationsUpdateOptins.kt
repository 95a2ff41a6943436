/*
 * Turns push notifications off when a stored user with opt-in preferences exists: it records the
 * opt-out, saves the updated profile, then notifies userInteractor.
 */
package com.zenderex.app.onboarding

internal suspend fun OnboardingUserInteractorAdapter.disablePushNotificationsUpdateOptins() {
    userLocalRepository.getUser()?.let {
        it.optinPreferences?.let { optins ->
            optInsInteractor.setOptOut("1008", true)
            it.copy(optinPreferences = optins.copy(pushNotifications = false)).let {
                callSaveProfile(it)
                userInteractor.onPushNotificationsDisabled()
            }
        }
    }
}
