/*
 * Shows the notifications list in a RecyclerView, built from NotificationListItem rows, with one
 * layout for section headers and one for notifications. getItemViewType picks the type from the
 * item's class, and onCreateViewHolder inflates the matching layout. onBindViewHolder then casts
 * the holder back by the item's class, so those three methods must agree. DIFF lets submitList
 * redraw only the rows whose identity or shown content changed.
 */
package com.zenderex.app.notifications.app

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.jobr.R

/**
 * The notifications list: section headers and notification rows (icon for recommendations, title,
 * message, how long ago it was sent); a tap on a row runs its callback.
 */
class NotificationsAdapter : ListAdapter<NotificationListItem, RecyclerView.ViewHolder>(DIFF) {

    /**
     * NotificationListItem is sealed, so the when needs no else. A new subclass must be handled
     * here and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is NotificationHeaderItem -> TYPE_HEADER
        is NotificationViewItem -> TYPE_NOTIFICATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only TYPE_HEADER gets the header layout; any other type gets the notification layout.
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.myjobs_item_notification_header, parent, false))
        } else {
            NotificationViewHolder(inflater.inflate(R.layout.myjobs_item_notification, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only because getItemViewType gives each item class its own holder. If
        // they disagreed, the cast would throw ClassCastException.
        when (val item = getItem(position)) {
            is NotificationHeaderItem -> (holder as HeaderViewHolder).bind(item)
            is NotificationViewItem -> (holder as NotificationViewHolder).bind(item)
        }
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.notificationHeader)

        fun bind(item: NotificationHeaderItem) {
            title.setText(item.title)
        }
    }

    private class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.notificationIcon)
        private val title: TextView = view.findViewById(R.id.notificationTitle)
        private val message: TextView = view.findViewById(R.id.notificationMessage)
        private val date: TextView = view.findViewById(R.id.notificationDate)

        fun bind(item: NotificationViewItem) {
            // Both branches set the icon, so a recycled row that showed a recommendation loses it.
            // INVISIBLE still takes up the icon's space, keeping text aligned across rows.
            if (item is RecommendationViewItem) {
                icon.setImageResource(item.icon)
                icon.visibility = View.VISIBLE
            } else {
                icon.setImageDrawable(null)
                icon.visibility = View.INVISIBLE
            }
            title.setText(item.title)
            message.text = item.value
            // Counts relative to now, at minute resolution; a date 90 minutes old reads as "1 hour
            // ago". The text is only recomputed when the row is bound again.
            date.text = DateUtils.getRelativeTimeSpanString(
                item.date.time,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
            )
            // The listener is replaced on every bind, so a recycled row runs its current item's
            // callback.
            itemView.setOnClickListener { item.callback() }
        }
    }

    /**
     * These only need to differ from each other.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_NOTIFICATION = 1

        val DIFF = object : DiffUtil.ItemCallback<NotificationListItem>() {
            override fun areItemsTheSame(oldItem: NotificationListItem, newItem: NotificationListItem): Boolean =
                when {
                    oldItem is NotificationHeaderItem && newItem is NotificationHeaderItem -> oldItem.title == newItem.title
                    // Notifications match by concrete class, date and title, so the message text
                    // is not part of identity. A header never matches a notification.
                    oldItem is NotificationViewItem && newItem is NotificationViewItem ->
                        oldItem.javaClass == newItem.javaClass && oldItem.date == newItem.date && oldItem.title == newItem.title
                    else -> false
                }

            // Compares title, value and date only. The icon and callback are left out, and headers
            // fall back to data-class equality.
            override fun areContentsTheSame(oldItem: NotificationListItem, newItem: NotificationListItem): Boolean =
                when {
                    oldItem is NotificationViewItem && newItem is NotificationViewItem ->
                        oldItem.title == newItem.title && oldItem.value == newItem.value && oldItem.date == newItem.date
                    else -> oldItem == newItem
                }
        }
    }
}
