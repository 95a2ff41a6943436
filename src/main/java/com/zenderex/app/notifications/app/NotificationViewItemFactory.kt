/*
 * Builds a clickable view item for one notification. createViewItem resolves the display date
 * once, then branches on the notification subtype to build either a recommendation item or a saved
 * item. The date falls back to timeProvider.now() when the converter returns null, so every item
 * has a date. Titles are passed as resource ids, while message text is resolved here through
 * stringsProvider. Recommendation clicks hand the original notification back to the caller; saved
 * clicks run the caller's no-argument callback unchanged.
 */
package com.zenderex.app.notifications.app

import clock.TimeProvider
import strings.StringsProvider
import dates.TimeConverter
import notifications.JobNotification as NotificationItem
import com.lorsalin.jobr.R.drawable as AppIcons
import com.lorsalin.jobr.R.plurals as AppPlurals
import com.lorsalin.jobr.R.string as AppStrings
import java.util.Date

class NotificationViewItemFactory(
    private val stringsProvider: StringsProvider,
    private val timeConverter: TimeConverter,
    private val timeProvider: TimeProvider
) {

    fun createViewItem(
        notification: NotificationItem,
        onSavedNotificationClick: () -> Unit,
        onRecommendedNotificationClick: (NotificationItem) -> Unit
    ): NotificationViewItem {

        val notificationDate = resolveNotificationDate(notification)

        // This when is used as an expression and so must be exhaustive; a new notification subtype
        // needs its own branch here.
        return when (notification) {

            is NotificationItem.Recommendation -> mapToRecommendationViewItem(
                notificationDate,
                notification,
                onRecommendedNotificationClick
            )

            is NotificationItem.Saved -> mapToSavedViewItem(
                notification,
                notificationDate,
                onSavedNotificationClick
            )
        }
    }

    // Falls back to the current time when the notification date can't be converted.
    private fun resolveNotificationDate(notification: NotificationItem) =
        timeConverter.toDate(notification.date) ?: timeProvider.now()

    /**
     * item is kept as the base NotificationItem type because it is only passed back through the
     * click callback.
     */
    private fun mapToRecommendationViewItem(
        notificationDate: Date,
        item: NotificationItem,
        onRecommendedNotificationClick: (NotificationItem) -> Unit
    ) = RecommendationViewItem(
        icon = AppIcons.recommendationNotification,
        title = AppStrings.recommendationNotificationTitle,
        value = stringsProvider.getString(
            AppStrings.recommendationNotificationMessage
        ),
        date = notificationDate
    ) {
        // The lambda captures item, so a later click reports the same notification that built this
        // view item.
        onRecommendedNotificationClick(item)
    }

    /**
     * jobsCount selects the plural form, so a count of 1 and a count of 3 can get different
     * wording.
     */
    private fun mapToSavedViewItem(
        savedNotification: NotificationItem.Saved,
        notificationDate: Date,
        onSavedNotificationClick: () -> Unit
    ) = SavedViewItem(
        title = AppStrings.savedNotificationTitle,
        value = stringsProvider.getQuantityString(
            AppPlurals.savedNotificationJobs,
            savedNotification.jobsCount
        ),
        date = notificationDate,
        callback = onSavedNotificationClick
    )

}
