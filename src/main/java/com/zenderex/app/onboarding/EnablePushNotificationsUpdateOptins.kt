/*
 * Turns push notifications on when a stored user with opt-in preferences exists: it clears the
 * opt-out, saves the updated profile, then notifies userInteractor.
 */
package com.zenderex.app.onboarding

internal suspend fun OnboardingUserInteractorAdapter.enablePushNotificationsUpdateOptins() {
    userLocalRepository.getUser()?.let {
        it.optinPreferences?.let { optins ->
            optInsInteractor.setOptOut("1008", false)
            it.copy(optinPreferences = optins.copy(pushNotifications = true)).let {
                callSaveProfile(it)
                userInteractor.onPushNotificationsEnabled()
            }
        }
    }
}
