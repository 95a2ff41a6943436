/*
 * Maps app settings onto named keys in an injected key-value store, giving each setting a suspend
 * getter and setter that read or write one key, or a few keys for composite values. Most getters
 * return null when a key was never written, but the rate-app getter turns missing counters into
 * zero and the new-job-details getter turns a missing flag into false. Search location and
 * rate-app data are split across several keys on save and rebuilt from those keys on load.
 * clearUserPrefs reads four keys, wipes the store, then writes back whichever of those values
 * existed.
 */
package com.zenderex.app.data.preferences

import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.rateapp.RateAppShow
import kotlinx.coroutines.flow.Flow

/**
 * No values are cached in this class, so each call goes straight to the wrapped store and reflects
 * its current contents.
 */
class SharedPreferencesSource(
    private val sharedPreferences: SharedPreferences
) {

    // Clears all preferences but keeps the environment and app instance settings.
    suspend fun clearUserPrefs() {
        // These four reads must happen before the clear below, since afterwards every key reads as
        // absent.
        val apiEnvironment = getApiEnvironment()
        val knockoutQuestionsEnabled = getKnockoutQuestionsEnabled()
        val appInstanceId = getAppInstanceId()
        val appInstanceIdProfileId = getAppInstanceIdProfileId()

        sharedPreferences.clear()

        // Only values that were present get written back, so a key missing before the clear stays
        // missing instead of gaining a default; knockoutQuestionsEnabled is kept alongside the
        // three settings the comment above names.
        knockoutQuestionsEnabled?.let { setKnockoutQuestionsEnabled(it) }
        apiEnvironment?.let { setApiEnvironment(it) }
        appInstanceId?.let { setAppInstanceId(it) }
        appInstanceIdProfileId?.let { setAppInstanceIdProfileId(it) }
    }

    suspend fun getApiEnvironment(): String? = sharedPreferences.getString("apiEnvironment")

    suspend fun getAppInstanceId(): String? = sharedPreferences.getString("appInstanceId")

    suspend fun getAppInstanceIdProfileId(): String? = sharedPreferences.getString("appInstanceIdProfileId")

    suspend fun getAuthenticatedAppMode(): Boolean? = sharedPreferences.getBoolean("authenticatedAppMode")

    /**
     * Returns a Flow over the same key that getAuthenticatedAppMode reads and
     * setAuthenticatedAppMode writes.
     */
    fun getAuthenticatedAppModeFlow(): Flow<Boolean> = sharedPreferences.getBooleanFlow("authenticatedAppMode")

    suspend fun getApplyType(): String? = sharedPreferences.getString("applyType")

    suspend fun getKnockoutQuestionsEnabled(): Boolean? = sharedPreferences.getBoolean("knockoutQuestionsEnabled")

    suspend fun getRateAppShow(): RateAppShow {
        // Each missing counter defaults to zero, so a fresh install yields RateAppShow(0, 0, 0L)
        // and callers never receive null.
        val nextRateAskAt = sharedPreferences.getInt("nextRateAskAt") ?: 0
        val applyCount = sharedPreferences.getInt("applyCount") ?: 0
        val lastRateDialogShownAt = sharedPreferences.getLong("lastRateDialogShownAt") ?: 0L

        return RateAppShow(nextRateAskAt, applyCount, lastRateDialogShownAt)
    }

    suspend fun getSearchLocation(): SearchLocation? {
        val name = sharedPreferences.getString("searchLocationName")
        val countryCode = sharedPreferences.getString("searchLocationCountryCode")
        // Coordinates are stored as Float and widened back to Double here, so a value read back
        // keeps only Float precision, about seven significant digits.
        val latitude = sharedPreferences.getFloat("searchLocationLatitude")?.toDouble()
        val longitude = sharedPreferences.getFloat("searchLocationLongitude")?.toDouble()

        // Null is returned only when all four keys are absent; if any one of them is present, a
        // SearchLocation is built with name and countryCode forced non-null, while latitude and
        // longitude may stay null.
        if (listOfNotNull(name, countryCode, latitude, longitude).isNotEmpty()) {
            return SearchLocation(name!!, countryCode!!, latitude, longitude)
        }
        return null
    }

    suspend fun setApiEnvironment(value: String) {
        sharedPreferences.putString("apiEnvironment", value)
    }

    suspend fun setAppInstanceId(value: String) {
        sharedPreferences.putString("appInstanceId", value)
    }

    suspend fun setAppInstanceIdProfileId(value: String) {
        sharedPreferences.putString("appInstanceIdProfileId", value)
    }

    suspend fun setAuthenticatedAppMode(value: Boolean) {
        sharedPreferences.putBoolean("authenticatedAppMode", value)
    }

    suspend fun setApplyType(value: String) {
        sharedPreferences.putString("applyType", value)
    }

    suspend fun setKnockoutQuestionsEnabled(value: Boolean) {
        sharedPreferences.putBoolean("knockoutQuestionsEnabled", value)
    }

    suspend fun setPushPermissionDialogInteraction(value: Boolean) {
        sharedPreferences.putBoolean("pushPermissionDialogInteraction", value)
    }

    /**
     * The three counters are written with separate puts to the same three keys that getRateAppShow
     * reads back.
     */
    suspend fun setRateAppShow(show: RateAppShow) {
        sharedPreferences.putInt("nextRateAskAt", show.nextRateAskAt)
        sharedPreferences.putInt("applyCount", show.applyCount)
        sharedPreferences.putLong("lastRateDialogShownAt", show.lastRateDialogShownAt)
    }

    suspend fun setSearchLocation(location: SearchLocation) {
        sharedPreferences.putString("searchLocationName", location.name)
        sharedPreferences.putString("searchLocationCountryCode", location.countryCode)
        // Narrowed to Float to match the getFloat reads in getSearchLocation; a null coordinate is
        // handed to the store as null.
        sharedPreferences.putFloat("searchLocationLatitude", location.latitude?.toFloat())
        sharedPreferences.putFloat("searchLocationLongitude", location.longitude?.toFloat())
    }

    suspend fun setShouldShowFirstApplyDialog(value: Boolean) {
        sharedPreferences.putBoolean("shouldShowFirstApplyDialog", value)
    }

    suspend fun getShouldShowFirstApplyDialog(): Boolean? =
            sharedPreferences.getBoolean("shouldShowFirstApplyDialog")

    suspend fun getPushPermissionDialogInteraction(): Boolean? =
        sharedPreferences.getBoolean("pushPermissionDialogInteraction")

    suspend fun setNotificationOptInInvestigated(value: Boolean) {
        sharedPreferences.putBoolean("notificationOptInInvestigated", value)
    }

    suspend fun getNotificationOptInInvestigated(): Boolean? =
        sharedPreferences.getBoolean("notificationOptInInvestigated")

    /**
     * Missing reads as false: the new job details screen is used only once switched on.
     */
    suspend fun loadUseNewJobDetails(): Boolean = sharedPreferences.getBoolean("useNewJobDetails") ?: false

    suspend fun saveUseNewJobDetails(value: Boolean) {
        sharedPreferences.putBoolean("useNewJobDetails", value)
    }

    /**
     * Applications sent from this device by a signed-in user; null until the first one.
     */
    suspend fun getDeviceApplyCount(): Int? = sharedPreferences.getInt("deviceApplyCount")

    suspend fun setDeviceApplyCount(value: Int) {
        sharedPreferences.putInt("deviceApplyCount", value)
    }

    suspend fun getPre830DataCleared(): Boolean? = sharedPreferences.getBoolean("pre830DataCleared")

    suspend fun setPre830DataCleared(value: Boolean) {
        sharedPreferences.putBoolean("pre830DataCleared", value)
    }

    suspend fun setAuthenticatedUserDeviceFirstApply(value: Boolean) {
        sharedPreferences.putBoolean("authenticatedUserDeviceFirstApply", value)
    }

    /**
     * Null until the first write; setInboxNotificationsVisitCount stores the whole value, so a
     * caller that counts visits must read this value, add one and write the result back.
     */
    suspend fun getInboxNotificationsVisitCount(): Int? = sharedPreferences.getInt("inboxNotificationsVisitCount")

    suspend fun setInboxNotificationsVisitCount(value: Int) {
        sharedPreferences.putInt("inboxNotificationsVisitCount", value)
    }

    suspend fun setInboxNotificationsVisited(value: Boolean) {
        sharedPreferences.putBoolean("inboxNotificationsVisited", value)
    }

    suspend fun setPushPermissionDialogPending(value: Boolean) {
        sharedPreferences.putBoolean("pushPermissionDialogPending", value)
    }

    companion object
}
