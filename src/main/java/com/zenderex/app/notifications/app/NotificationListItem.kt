package com.zenderex.app.notifications.app

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Date

/**
 * A row of the notifications list: a section header or a notification.
 */
sealed class NotificationListItem

/**
 * A section header ("New", "Earlier").
 */
data class NotificationHeaderItem(@StringRes val title: Int) : NotificationListItem()

/**
 * A notification row: its title, its message, when it was sent and what a tap does.
 */
sealed class NotificationViewItem : NotificationListItem() {
    @get:StringRes
    abstract val title: Int
    abstract val value: String
    abstract val date: Date
    abstract val callback: () -> Unit
}

/**
 * New recommended jobs.
 */
data class RecommendationViewItem(
    @DrawableRes val icon: Int,
    @StringRes override val title: Int,
    override val value: String,
    override val date: Date,
    override val callback: () -> Unit,
) : NotificationViewItem()

/**
 * A reminder about saved jobs.
 */
data class SavedViewItem(
    @StringRes override val title: Int,
    override val value: String,
    override val date: Date,
    override val callback: () -> Unit,
) : NotificationViewItem()
