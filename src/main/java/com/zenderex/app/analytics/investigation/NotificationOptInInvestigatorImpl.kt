/*
 * Builds one analytics event from the push opt-in flag, the device id, whether notifications are
 * enabled and the user id, then posts it at most once, using the notification interactor's
 * investigated flag as the guard. launchInvestigation checks the flag, calls prepareEvent, posts
 * the event and then sets the flag, all inside one coroutine on appScope, so a failure in any step
 * before marking is only logged and leaves a later launch free to try again.
 */
package com.zenderex.app.analytics.investigation

import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.optins.domain.OptInsInteractor
import device.DeviceInfoSource
import logging.Logger
import com.zenderex.app.analytics.events.optins.NotificationsOptInStateEvent
import optin.OptInState as OptInKeys
import result.Result as OperationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationOptInInvestigatorImpl(
    private val appScope: CoroutineScope,
    private val analyticsEventBus: AnalyticsEventBus,
    private val optInsInteractor: OptInsInteractor,
    private val deviceInfoSource: DeviceInfoSource,
    private val notificationsInteractor: NotificationInteractor,
    private val appUserInteractor: AppUserInteractor
) : OptInInvestigator {

    private suspend fun prepareEvent(): NotificationsOptInStateEvent {
        val isOptedIn = optInsInteractor.isOptInEnabled(OptInKeys.Push::class.java)
        val deviceId = deviceInfoSource.getDeviceInfo().deviceId
        val isNotificationsEnabled = notificationsInteractor.isNotificationsEnabled()
        // A failed profile lookup gives a null profile instead of throwing, so the event is still
        // sent, with an empty user id.
        val userProfile: UserProfile? = when (val result = appUserInteractor.getUserProfile()) {
            is OperationResult.Success -> result.value
            is OperationResult.Failure -> null
        }
        val userId = userProfile?.id.orEmpty()
        return NotificationsOptInStateEvent(
            isOptedIn,
            deviceId,
            isNotificationsEnabled,
            userId
        )
    }

    override fun launchInvestigation() {
        // Returns at once: the work runs on appScope, and exceptions from it are caught inside the
        // coroutine, not passed to the caller.
        appScope.launch {
            // The investigation is only reported once
            if (notificationsInteractor.hasInvestigated()) return@launch
            try {
                val event = prepareEvent()
                analyticsEventBus.post(event)
                // The flag is set only after the post returns, so if preparing or posting throws,
                // the flag stays unset and the next launchInvestigation tries again.
                notificationsInteractor.markInvestigated(true)
            } catch (ex: Exception) {
                Logger.e("Unable to launch event.")
            }
        }
    }
}
