/*
 * Shows the recommended jobs of a notification as a RecyclerView list whose rows are Compose
 * cards. The adapter follows an ObservableList handed to setItems: a callback on that list turns
 * each change into the matching RecyclerView notification, so the list's owner only edits the
 * list. Each ViewHolder wraps one ComposeView and, on bind, replaces its content with a
 * RecommendedJobRow for the item. The row reads the item's fields and sends taps back through the
 * item's own listeners, so whoever built the item decides what opening or applying does.
 */
package com.zenderex.app.presentation.recommendedjobsnotification

import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.MonsterCard
import com.alsatro.design.compose.components.TextButton
import com.lorsalin.jobr.R
import theme.AppTheme

/**
 * The recommended jobs of a notification, one card each, following the list given to [setItems].
 */
class RecommendedJobsNotificationAdapter :
    RecyclerView.Adapter<RecommendedJobsNotificationAdapter.ViewHolder>() {

    /**
     * Null until setItems gets a list; getItemCount then reports 0 and onBindViewHolder binds
     * nothing.
     */
    private var items: ObservableList<RecommendedJobsNotificationListViewItem>? = null

    /**
     * One callback instance, so the object added to a list is the same one setItems later removes
     * from it; range changes, inserts and removals map one to one to the adapter's notify calls.
     */
    private val listCallback =
        object : ObservableList.OnListChangedCallback<ObservableList<RecommendedJobsNotificationListViewItem>>() {
            override fun onChanged(sender: ObservableList<RecommendedJobsNotificationListViewItem>) =
                notifyDataSetChanged()

            override fun onItemRangeChanged(
                sender: ObservableList<RecommendedJobsNotificationListViewItem>,
                positionStart: Int,
                itemCount: Int,
            ) = notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeInserted(
                sender: ObservableList<RecommendedJobsNotificationListViewItem>,
                positionStart: Int,
                itemCount: Int,
            ) = notifyItemRangeInserted(positionStart, itemCount)

            // notifyItemMoved moves a single item, so a move of a range of items is redrawn as a
            // whole instead.
            override fun onItemRangeMoved(
                sender: ObservableList<RecommendedJobsNotificationListViewItem>,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int,
            ) = notifyDataSetChanged()

            override fun onItemRangeRemoved(
                sender: ObservableList<RecommendedJobsNotificationListViewItem>,
                positionStart: Int,
                itemCount: Int,
            ) = notifyItemRangeRemoved(positionStart, itemCount)
        }

    /**
     * Shows [newItems] and follows their changes; the list shown before is no longer followed.
     */
    fun setItems(newItems: ObservableList<RecommendedJobsNotificationListViewItem>?) {
        // The same list again skips removing and re-adding the callback and the full redraw.
        if (newItems === items) return
        // Detach from the old list before switching, else its later changes would still reach this
        // adapter and notify positions of the new list.
        items?.removeOnListChangedCallback(listCallback)
        items = newItems
        newItems?.addOnListChangedCallback(listCallback)
        // A full redraw each time, also when newItems is null, which then reads as an empty list.
        notifyDataSetChanged()
    }

    class ViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

        init {
            // The composition is kept until the view tree's lifecycle is destroyed, not disposed
            // on detach, so rows survive being scrolled off and back.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        fun bind(item: RecommendedJobsNotificationListViewItem) {
            // Each bind replaces the whole content; the item is captured by the lambda, so a
            // changed item shows only after it is bound again through a notify.
            composeView.setContent {
                AppTheme {
                    RecommendedJobRow(item)
                }
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Full width with height from the content, so each card sets its own row height.
        val view = ComposeView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items?.get(position)?.let(holder::bind)
    }
}

@Composable
private fun RecommendedJobRow(item: RecommendedJobsNotificationListViewItem) {
    Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        MonsterCard(
            onClick = { item.onItemClickListener(item) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = item.title)
            Spacer(Modifier.height(4.dp))
            Text(text = item.company)
            // Location and salary appear only when not blank, each with its own spacer, so a
            // missing line leaves no gap.
            if (item.location.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(text = item.location)
            }
            if (item.salary.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(text = item.salary)
            }
            Spacer(Modifier.height(8.dp))
            // loading is checked before appliedState: an item both loading and applied shows the
            // indicator, and the apply button shows only when neither is true.
            when {
                item.loading -> LoadingIndicator(Modifier.fillMaxWidth())
                item.appliedState -> Text(text = stringResource(R.string.recommended_jobs_notification_applied))
                else -> TextButton(
                    text = stringResource(R.string.recommended_jobs_notification_apply),
                    onClick = { item.onApplyClickListener(item) },
                )
            }
        }
    }
}
