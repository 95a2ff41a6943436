/*
 * Reads and writes device-local app behaviour flags and counters, each method passing straight
 * through to SharedPreferencesSource; the repository keeps no state of its own. Several methods
 * share one stored value: the authenticated-mode flag backs observeAppBehavior,
 * isAuthenticatedMode, getAccountState, setAuthenticatedMode and setAccountState, and the device
 * apply count is reached through two getter/setter pairs. Only isAuthenticatedMode and
 * isNotificationOptInInvestigated turn a missing value into false; the other getters pass the
 * source's result through. The current country comes from the JVM default locale, not from
 * preferences, and is an empty string when that locale has no region.
 */
package com.zenderex.app.data

import appmode.AppModeOption
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.rateapp.RateAppShow
import java.util.Locale

class AppBehaviorRepository(
    private val sharedPreferencesSource: SharedPreferencesSource,
) {
    /**
     * Emits the same stored flag that isAuthenticatedMode and getAccountState read once, so writes
     * through either setter reach observers.
     */
    fun observeAppBehavior() = sharedPreferencesSource.getAuthenticatedAppModeFlow()

    /**
     * A flag never stored (null) counts as guest, so a first launch reads false.
     */
    suspend fun isAuthenticatedMode() = sharedPreferencesSource.getAuthenticatedAppMode() ?: false

    suspend fun setAuthenticatedMode(value: Boolean) {
        sharedPreferencesSource.setAuthenticatedAppMode(value)
    }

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

    suspend fun getRateAppShow() = sharedPreferencesSource.getPushPermissionDialogInteraction()

    /**
     * How many applications a signed-in user has sent from this device; null before the first.
     */
    suspend fun getDeviceApplyCount() = sharedPreferencesSource.getDeviceApplyCount()

    suspend fun setDeviceApplyCount(count: Int) {
        sharedPreferencesSource.setDeviceApplyCount(count)
    }

    /**
     * The app mode last stored (signed in or guest); null before the first choice.
     */
    suspend fun getAccountState(): AppModeOption? =
        sharedPreferencesSource.getAuthenticatedAppMode()?.let { authenticated ->
            if (authenticated) AppModeOption.Authenticated else AppModeOption.Guest
        }

    /**
     * Only a boolean is kept, so any option other than Authenticated is saved as false and later
     * reads back from getAccountState as Guest.
     */
    suspend fun setAccountState(accountState: AppModeOption) {
        sharedPreferencesSource.setAuthenticatedAppMode(accountState == AppModeOption.Authenticated)
    }

    /**
     * Whether an earlier session of the app ran on this device: its app instance was registered.
     */
    suspend fun getPreviousSessionFlag(): Boolean = sharedPreferencesSource.getAppInstanceId() != null

    suspend fun isPre830DataCleared() = sharedPreferencesSource.getPre830DataCleared()

    suspend fun setPre830DataCleared(value: Boolean) {
        sharedPreferencesSource.setPre830DataCleared(value)
    }

    /**
     * Reads and writes the same stored count as getDeviceApplyCount and setDeviceApplyCount, so a
     * value set through one pair is seen by the other; the setters overwrite rather than
     * increment.
     */
    suspend fun getAuthenticatedUserDeviceApplyCount() = sharedPreferencesSource.getDeviceApplyCount()

    suspend fun setAuthenticatedUserDeviceApplyCount(count: Int) {
        sharedPreferencesSource.setDeviceApplyCount(count)
    }

    suspend fun setAuthenticatedUserDeviceFirstApply(value: Boolean) {
        sharedPreferencesSource.setAuthenticatedUserDeviceFirstApply(value)
    }

    suspend fun getInboxNotificationsVisitCount() = sharedPreferencesSource.getInboxNotificationsVisitCount()

    suspend fun setInboxNotificationsVisitCount(count: Int) {
        sharedPreferencesSource.setInboxNotificationsVisitCount(count)
    }

    suspend fun setInboxNotificationsVisited(value: Boolean) {
        sharedPreferencesSource.setInboxNotificationsVisited(value)
    }

    suspend fun setPushPermissionDialogPending(value: Boolean) {
        sharedPreferencesSource.setPushPermissionDialogPending(value)
    }

    suspend fun wasPushPermissionDialogShown() = sharedPreferencesSource.getPushPermissionDialogInteraction()

    /**
     * The device's country (ISO code of its locale).
     */
    fun getCurrentCountry(): String = Locale.getDefault().country
}
