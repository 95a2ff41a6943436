/*
 * Loads the user's notifications each time the screen comes to the foreground and turns them into
 * list rows for data binding. The flow is to load, sort newest first, map each notification
 * through the view-item factory, insert section headers, and then choose between the empty state
 * and the push opt-in prompt. Any load error other than cancellation becomes an empty list, so it
 * is shown as the empty or opt-in state. Navigation and dialogs are sent as one-shot commands
 * through `events`.
 */
package com.zenderex.app.notifications.app

import com.lorsalin.jobr.R.string as StringRes
import visibility.setVisible
import visibility.toVisibility
import androidx.databinding.ObservableField
import analytics.ScreenName
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.notifications.domain.NotificationsRepository
import com.zenderex.app.onboarding.domain.user.exceptions.OptInsApiException
import com.zenderex.app.optins.domain.OptInsInteractor
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig.Companion.defaultConfig as createPushPermissionDialog
import notifications.JobNotification
import dates.TimeInteractor as ConfigRepository
import dates.TimeConverter as NetworkStatusProvider
import optin.OptInState
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import java.util.concurrent.CancellationException

class NotificationsViewModel(
    private val notificationRepository: NotificationsRepository,
    private val timeInteractor: ConfigRepository,
    private val timeConverter: NetworkStatusProvider,
    private val optInsInteractor: OptInsInteractor,
    private val notificationViewItemFactory: NotificationViewItemFactory,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        val screenName: ScreenName = AppScreenName.NOTIFICATIONS_LIST
    }

    val emptyStateVisibility = ObservableField(Visibility.Gone)
    val optInPromptVisibility = ObservableField(Visibility.Gone)
    val loadingVisibility = NonNullObservableField(Visibility.Gone)
    val notificationItems = NonNullObservableField<List<NotificationListItem>>(emptyList())
    val events = SingleLiveEvent<Command>()

    /**
     * The function references are created once so that every view item shares the same callbacks.
     * Retry emits the settings command, and an item click emits the page command with that
     * notification's id.
     */
    private val retryAction = ::onRetryClicked
    private val itemClickAction = ::onItemClicked

    // Items are sorted newest first; a header goes before the first older item and one on top if the newest is recent.
    private fun addSectionHeaders(items: MutableList<NotificationListItem>): MutableList<NotificationListItem> {
        if (items.isEmpty()) return items

        val jobItems = items.map { it as NotificationViewItem }

        val hasUnseenItems = timeInteractor.isRecent(jobItems.first().date)
        // `indexOfFirst` returns -1 when no item is older, and in that case no older header is
        // added.
        val firstSeenIndex = jobItems.indexOfFirst { timeInteractor.isOlder(it.date) }

        // The older header goes in before the banner so that `firstSeenIndex`, computed on the
        // unshifted list, stays correct. For example, [recent, recent, old] gets the header at 2,
        // giving [r, r, H, o], and then the banner at 0 gives [B, r, r, H, o].
        if (firstSeenIndex >= 0) items.add(firstSeenIndex, createHeaderItem())
        if (hasUnseenItems) items.add(0, createBannerItem())

        return items
    }

    private fun createHeaderItem() = NotificationHeaderItem(StringRes.notifications_older_header)

    private fun createBannerItem() = NotificationHeaderItem(StringRes.notifications_recent_header)

    private suspend fun loadNotifications(): List<JobNotification> = try {
        notificationRepository.getNotifications(unreadOnly = false)
    } catch (e: CancellationException) {
        Logger.logException(e)
        throw e
    } catch (e: NextServiceException) {
        Logger.logError(e, "Push notification API failed with exception")
        emptyList()
    } catch (e: Exception) {
        Logger.logError(e, "Push notification API failed with exception")
        emptyList()
    }

    private fun createViewItem(notification: JobNotification): NotificationListItem =
        notificationViewItemFactory.createViewItem(notification, retryAction, itemClickAction)

    private fun sortAndMapItems(data: List<JobNotification>): List<NotificationListItem> {
        // Ordering uses the converted date, newest first. The result is copied into a mutable list
        // because `addSectionHeaders` inserts into it in place.
        val sortedData = data.asSequence().sortedByDescending { timeConverter.toDate(it.date) }
        val resultList = sortedData.map { createViewItem(it) }.toList().toMutableList()
        return addSectionHeaders(resultList)
    }

    private fun onItemClicked(notification: JobNotification) {
        events.setValue(ShowPageCommand(notification.id))
    }

    private fun onRetryClicked() {
        events.setValue(ShowSettingsCommand)
    }

    private suspend fun setEmptyStateVisibilityByCheckPushOptIn(items: List<NotificationListItem>) {
        // When there are items, both the empty state and the opt-in prompt are hidden.
        if (items.isNotEmpty()) {
            emptyStateVisibility.set(Visibility.Gone)
            optInPromptVisibility.set(Visibility.Gone)
            return
        }

        // The opt-in is only checked when there is nothing to show. Push enabled shows the plain
        // empty state, and push disabled shows the prompt instead.
        try {
            val hasOptIn = optInsInteractor.isOptInEnabled(OptInState.Push::class.java)
            emptyStateVisibility.set(hasOptIn.toVisibility())
            optInPromptVisibility.set((!hasOptIn).toVisibility())
        } catch (e: OptInsApiException) {
            Logger.logException(e)
            emptyStateVisibility.set(Visibility.Visible)
            optInPromptVisibility.set(Visibility.Gone)
        }
    }

    fun onForegroundEvent() {
        launch {
            loadingVisibility.setVisible(true)

            // The permission request is emitted on every foreground event, before loading starts.
            events.setValue(PushPermissionRequestCommand(createPushPermissionDialog()))

            val notifications = loadNotifications()
            val items = sortAndMapItems(notifications)
            // Visibility is settled before the items are published, and the loading indicator is
            // hidden only after both.
            setEmptyStateVisibilityByCheckPushOptIn(items)
            notificationItems.set(items)

            loadingVisibility.setVisible(false)
        }
    }

    /**
     * Dismissing the prompt opens the preferences screen.
     */
    fun onDismissPrompt() {
        events.setValue(ShowPreferencesCommand)
    }
}
