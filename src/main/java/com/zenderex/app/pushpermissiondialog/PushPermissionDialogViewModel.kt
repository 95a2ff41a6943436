/*
 * Stores the dialog configuration and turns button clicks into commands that the fragment
 * observes. Both buttons record that the dialog was shown before posting their command. The
 * fragment calls onPushPermissionGranted after a grant; it enables push, adds an opt-in entry to
 * the stored profile, registers the messaging token and refreshes the notifications-enabled state.
 */
package com.zenderex.app.pushpermissiondialog

import base.BaseViewModel
import result.unwrap
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.coroutines.safeLaunch
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.onboarding.domain.push.NotificationsSettingsRefresher
import com.zenderex.app.profile.domain.ProfileInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig as DialogUiModel

class PushPermissionDialogViewModel(
    private val globalScope: CoroutineScope,
    private val appUserInteractor: AppUserInteractor,
    private val profileInteractor: ProfileInteractor,
    private val notificationInteractor: NotificationInteractor,
    private val notificationsStateUpdater: NotificationsSettingsRefresher,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(coroutineDispatcher) {

    /**
     * Reading this before loadConfiguration throws; the fragment calls loadConfiguration in
     * onCreate.
     */
    lateinit var pushPermissionDialogConfiguration: PushPermissionDialogConfig

    val commands = SingleLiveEvent<Command>()

    val uiState = SingleLiveEvent<DialogUiModel>()

    val visibility = NonNullObservableField<Visibility>(Visibility.Gone)

    fun loadConfiguration(config: PushPermissionDialogConfig) {
        this.pushPermissionDialogConfiguration = config
    }

    fun onNegativeButtonClicked() {
        // The mark runs asynchronously while the command is posted at once, so the fragment may
        // act before the mark finishes.
        launch { notificationInteractor.markPushPermissionDialogShown() }
        commands.setValue(CloseProfileCommand)
    }

    fun onPositiveButtonClicked() {
        launch { notificationInteractor.markPushPermissionDialogShown() }
        commands.value = RequestPermissionCommand
    }

    fun onPushPermissionGranted() {
        // Runs on the injected globalScope because the fragment dismisses the dialog right after
        // this call; the work is not tied to this screen's lifetime.
        globalScope.safeLaunch {
            try {
                appUserInteractor.enablePushNotifications()
                // If unwrap gives null, the profile update is skipped, but token registration and
                // the state refresh still run.
                val result = profileInteractor.getProfile().unwrap()
                result?.let {
                    // The entry is appended and then deduplicated. For example, ["12","1008"]
                    // becomes ["12","1008","1008"], and distinct reduces it back to ["12","1008"],
                    // so repeated grants don't pile up.
                    val updated = it.copy(
                        notifications = it.notifications.copy(optIns = (it.notifications.optIns + "1008").distinct()),
                    )
                    appUserInteractor.saveProfile(updated)
                }
                appUserInteractor.registerMessagingTokenForUser()
                notificationsStateUpdater.updateNotificationsEnabledState()
            } catch (exception: Exception) {
                Logger.logException(exception, "Error while updating the user opt-ins")
            }
        }
    }

    companion object {
        /**
         * The fragment reads this to name the screen in its analytics event.
         */
        val screenName = AppScreenName.PUSH_NOTIFICATION_PERMISSION_DIALOG
    }
}
