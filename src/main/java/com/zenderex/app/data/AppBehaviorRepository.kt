package com.zenderex.app.data

import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.rateapp.RateAppShow

class AppBehaviorRepository(
    private val sharedPreferencesSource: SharedPreferencesSource,
) {
    fun observeAppBehavior() = sharedPreferencesSource.getAuthenticatedAppModeFlow()

    /**
     * A preference that was never stored counts as not authenticated.
     */
    suspend fun isAuthenticatedMode() = sharedPreferencesSource.getAuthenticatedAppMode() ?: false

    suspend fun setAuthenticatedMode(value: Boolean) {
        sharedPreferencesSource.setAuthenticatedAppMode(value)
    }

    /**
     * The flag is stored as the push-permission-dialog interaction preference.
     */
    suspend fun setOnboardingCompleted(completed: Boolean) {
        sharedPreferencesSource.setPushPermissionDialogInteraction(completed)
    }

    /**
     * Whether the notification opt-in state was reported once; never stored reads as false.
     */
    suspend fun isNotificationOptInInvestigated() =
        sharedPreferencesSource.getNotificationOptInInvestigated() ?: false

    suspend fun setNotificationOptInInvestigated(investigated: Boolean) {
        sharedPreferencesSource.setNotificationOptInInvestigated(investigated)
    }

    suspend fun getAppBehaviorState() = sharedPreferencesSource.getRateAppShow()

    suspend fun saveRateAppShow(rateAppShow: RateAppShow) {
        sharedPreferencesSource.setRateAppShow(rateAppShow)
    }

    /**
     * Reads the push-permission-dialog interaction preference, the same value
     * setOnboardingCompleted writes.
     */
    suspend fun getRateAppShow() = sharedPreferencesSource.getPushPermissionDialogInteraction()

    /**
     * How many applications a signed-in user has sent from this device; null before the first.
     */
    suspend fun getDeviceApplyCount() = sharedPreferencesSource.getDeviceApplyCount()

    suspend fun setDeviceApplyCount(count: Int) {
        sharedPreferencesSource.setDeviceApplyCount(count)
    }
}
