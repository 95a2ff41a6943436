/*
 * A RecyclerView ListAdapter whose rows are ComposeViews. submitList diffs each new list against
 * the current one with DIFF. Changed rows are then rebound, and binding replaces the row's Compose
 * content. Every item uses the single view type. Items that are not JobCardItem bind to empty
 * content.
 */
package joblist

import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.shared.joblist.JobListItem
import theme.AppTheme

/**
 * A list of job cards fed with whole lists ([submitList]), as a list's LiveData hands them on:
 * each card shows the job's title, company, locations and date, and a tap on a clickable card
 * goes to the card's click action. Rows that are no job card take no room.
 */
class LiveDataJobCardListAdapter :
    ListAdapter<JobListItem, LiveDataJobCardListAdapter.ViewHolder>(DIFF) {

    /**
     * Every holder gets its own ComposeView that fills the parent's width and wraps its content's
     * height.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ComposeView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The composition is disposed when the view tree's lifecycle is destroyed, not
                // when the row is detached. A recycled row therefore keeps its composition, and
                // the next bind's setContent replaces what it shows.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {

        fun bind(item: JobListItem) {
            // When the cast fails, the content is set to nothing, so a recycled row that showed a
            // card is cleared rather than left stale.
            val card = item as? JobCardItem
            view.setContent {
                if (card != null) {
                    AppTheme {
                        JobCardRow(card)
                    }
                }
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<JobListItem>() {
            // Cards with the same jobId count as the same row, so a changed card is updated in
            // place. Any other item matches only the very same instance.
            override fun areItemsTheSame(oldItem: JobListItem, newItem: JobListItem): Boolean =
                if (oldItem is JobCardItem && newItem is JobCardItem) oldItem.jobId == newItem.jobId
                else oldItem === newItem

            // This compares by equals. Two items that are equal draw no rebind even if only their
            // identity changed.
            override fun areContentsTheSame(oldItem: JobListItem, newItem: JobListItem): Boolean =
                oldItem == newItem
        }
    }
}

@androidx.compose.runtime.Composable
private fun JobCardRow(card: JobCardItem) {
    // A card that is not clickable gets no click modifier at all, so it shows no ripple.
    val modifier = if (card.clickable) Modifier.clickable { card.onCardClick() } else Modifier
    Column(modifier.fillMaxWidth().padding(16.dp)) {
        Text(card.title, style = AppTheme.typography.title.medium)
        // The company and location lines need both their show flag and non-blank text. The date
        // line needs only non-blank text.
        if (card.showCompany && !card.company.isNullOrBlank()) {
            Text(card.company, style = AppTheme.typography.body.medium)
        }
        if (card.showLocations && card.locations.isNotBlank()) {
            Text(card.locations, style = AppTheme.typography.body.medium)
        }
        if (card.displayDate.isNotBlank()) {
            Text(card.displayDate, style = AppTheme.typography.body.small)
        }
    }
}
