/*
 * Keeps the app's stored push-notification opt-in in line with whether the operating system
 * currently allows notifications for the app, and publishes the combined state as LiveData. Each
 * lifecycle start launches an update on the UI-dispatcher scope. The update fetches the stored
 * opt-in once on the IO dispatcher, compares it and the cached system flag with the live system
 * setting, and sends the system value to the preferences interactor when they differ. It then
 * emits true only when both the opt-in and the system setting are enabled. The two cached flags
 * are shared between the update and the fetch.
 */
package com.zenderex.app.onboarding.domain.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenderex.app.optins.domain.OptInsInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger
import optin.OptInState.Push as PushOptInCheck
import communication.CommunicationPreferencesInteractor

class SystemNotificationsSettingsObserver(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    uiDispatcher: CoroutineDispatcher,
    private val pushNotificationSettingsInteractor: CommunicationPreferencesInteractor,
    private val optInsInteractor: OptInsInteractor
) : DefaultLifecycleObserver, NotificationsSettingsRefresher {

    /**
     * SupervisorJob lets later updates still launch after an earlier one has failed.
     */
    private val scope = CoroutineScope(SupervisorJob() + uiDispatcher)

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    private val stateMutex = Mutex()

    /**
     * System value at construction, kept so a change made in system settings while the app was
     * away shows up as a mismatch.
     */
    private var notificationsEnabled = isSystemNotificationsEnabled()
    /**
     * Null means the opt-in is not yet fetched; only the first update fetches it, and later ones
     * reuse or overwrite this cache.
     */
    private var optInEnabled: Boolean? = null
    /**
     * Starts from the system setting alone, because the opt-in is unknown until the first update.
     */
    private val mutableNotificationsEnabled: MutableLiveData<Boolean> =
        MutableLiveData(isSystemNotificationsEnabled())

    val notificationsEnabledLiveData: LiveData<Boolean> = mutableNotificationsEnabled

    private fun isSystemNotificationsEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }

    private suspend fun fetchNotificationsOptIn() {
        withContext(ioDispatcher) {
            stateMutex.withLock {
                optInEnabled = isPushNotificationsSettingOptedIn()
            }
        }
    }

    private suspend fun isPushNotificationsSettingOptedIn(): Boolean {
        // A failed lookup counts as not opted in
        val optIns = try {
            optInsInteractor.getOptIns()
        } catch (throwable: Throwable) {
            Logger.error(throwable, "Unable to check notifications opt in.")
            emptyList()
        }
        // Only the first Push entry counts; with no such entry, or after a failed lookup, the
        // result is false.
        val result = optIns
            .filterIsInstance<PushOptInCheck>()
            .firstOrNull()
            ?.isEnabled()
            ?: false
        return result
    }

    override fun updateNotificationsEnabledState() {
        scope.launch {
            if (optInEnabled == null) {
                fetchNotificationsOptIn()
            }

            // Example: the cached flag is true and the system is now off, so false is sent and
            // both caches become false. With an opt-in of false and the system on and unchanged,
            // true is sent instead.
            if (notificationsEnabled != isSystemNotificationsEnabled() || optInEnabled != notificationsEnabled) {
                Logger.debug("SystemNotificationsSettingsObserver updating the notification settings")
                pushNotificationSettingsInteractor.updatePushNotificationsOptIn(isSystemNotificationsEnabled())
                notificationsEnabled = isSystemNotificationsEnabled()
                optInEnabled = isSystemNotificationsEnabled()
            }

            Logger.debug("SystemNotificationsSettingsObserver Returning to app, are push notifications settings enabled: ${isSystemNotificationsEnabled()}")
            Logger.debug("SystemNotificationsSettingsObserver Returning to app, are push notifications optins enabled: $optInEnabled")
            // The LiveData is true only if both flags are true; a null opt-in gives false.
            mutableNotificationsEnabled.value = optInEnabled == true && notificationsEnabled
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        updateNotificationsEnabledState()
    }
}
