/*
 * Wraps an AppBehaviorRepository so that stored per-device flags and counters become yes/no
 * answers for the rest of the app. Each method makes one or two repository calls, and the
 * interactor keeps no state of its own. Stored nullable values are read as false or zero, so a
 * value that was never written counts as unset. The counter methods read the current value and
 * write it back plus one, so the first-visit and first-apply checks depend on those increments
 * having run.
 */
package com.zenderex.app.domain.appbehavior

import appmode.AppModeOption as AccountState
import com.alsatro.utils.util.location.SupportedCountries as LocationCountries
import com.zenderex.app.data.AppBehaviorRepository

/**
 * Interactor for app behavior tracking and state management.
 */
class AppBehaviorInteractor(
    private val repository: AppBehaviorRepository
) {

    // ========================================================================
    // Account State & Session State
    // ========================================================================

    suspend fun getAccountState() = repository.getAccountState()


    /**
     * Only the Guest state gives true; any other stored account state gives false.
     */
    suspend fun isGuestMode(): Boolean =
        repository.getAccountState() == AccountState.Guest

    suspend fun setAccountState(accountState: AccountState) =
        repository.setAccountState(accountState)

    // ========================================================================
    // Previous Session Tracking
    // ========================================================================

    suspend fun getPreviousSessionFlag() = repository.getPreviousSessionFlag()

    /**
     * The first launch on this device: no earlier session ran.
     */
    suspend fun isFirstLaunch(): Boolean = !repository.getPreviousSessionFlag()

    // ========================================================================
    // Pre-830 Versions Data Clearing
    // ========================================================================

    suspend fun isPre830DataCleared(): Boolean =
        repository.isPre830DataCleared() ?: false

    /**
     * Only ever writes true; nothing here sets the flag back, and isPre830DataCleared reads a
     * missing value as false.
     */
    suspend fun markPre830DataCleared() =
        repository.setPre830DataCleared(true)

    // ========================================================================
    // Authenticated User Device Apply Count
    // ========================================================================

    suspend fun isAuthenticatedUserDeviceFirstApply(): Boolean =
        repository.getAuthenticatedUserDeviceApplyCount() == 1

    /**
     * Writes a separate stored flag; isAuthenticatedUserDeviceFirstApply does not read it and
     * checks the apply count instead.
     */
    suspend fun setAuthenticatedUserDeviceFirstApply(value: Boolean) =
        repository.setAuthenticatedUserDeviceFirstApply(value)

    suspend fun increaseAuthenticatedUserDeviceApplyCount() {
        // A missing count starts at zero, so the first call stores 1, which is exactly when
        // isAuthenticatedUserDeviceFirstApply returns true; a second call stores 2 and it turns
        // false.
        val current = repository.getAuthenticatedUserDeviceApplyCount() ?: 0
        repository.setAuthenticatedUserDeviceApplyCount(current + 1)
    }

    // ========================================================================
    // Inbox Notifications Visit Tracking
    // ========================================================================

    suspend fun isFirstInboxNotificationsVisit(): Boolean {
        val count = repository.getInboxNotificationsVisitCount()
        // A count that was never written (null) and an explicit 0 both count as a first visit;
        // after one increaseInboxNotificationsVisitCount call, the stored 1 makes this false.
        return count == null || count == 0
    }

    suspend fun increaseInboxNotificationsVisitCount() {
        // Follows the same pattern as the apply count: read the value, default it to zero, then
        // write it back plus one.
        val current = repository.getInboxNotificationsVisitCount() ?: 0
        repository.setInboxNotificationsVisitCount(current + 1)
    }

    /**
     * Stores a separate visited flag; the first-visit check above reads only the count, not this
     * value.
     */
    suspend fun setInboxNotificationsVisited(value: Boolean) =
        repository.setInboxNotificationsVisited(value)

    /**
     * Only sets the pending flag; wasPushPermissionDialogShown reads a different stored value.
     */
    suspend fun markPushPermissionDialogPending() =
        repository.setPushPermissionDialogPending(true)

    // ========================================================================
    // Location Checks
    // ========================================================================

    /**
     * Checks whether the current country is "CA" or one of the listed country codes.
     */
    fun isLocatedInRestrictedRegion(): Boolean {
        // This method is not suspending, unlike the others, so getCurrentCountry is called
        // synchronously here.
        val currentCountry = repository.getCurrentCountry()
        val appleCountry = "CA"
        // Returns true when the country equals "CA" or appears in the codes list; a country found
        // in neither gives false.
        return currentCountry == appleCountry || LocationCountries.codes().contains(currentCountry)
    }

    // ========================================================================
    // Push Permission Dialog
    // ========================================================================

    suspend fun wasPushPermissionDialogShown(): Boolean =
        repository.wasPushPermissionDialogShown() ?: false
}
