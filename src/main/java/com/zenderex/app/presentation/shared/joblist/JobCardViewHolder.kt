/*
 * Draws one job card of a RecyclerView list in Compose. The holder keeps the last bound
 * JobCardItem in item, readable from outside but written only by bind, and replaces its
 * ComposeView's content on each bind. JobCardRow reads the item's flags to choose which lines and
 * buttons appear and calls the item's own methods on taps, so the item decides what each action
 * does.
 */
package com.zenderex.app.presentation.shared.joblist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.compose.components.MonsterCard
import com.alsatro.design.compose.components.TextButton
import com.lorsalin.jobr.R
import theme.AppTheme

/**
 * A row of a job list that shows a [JobCardItem] as a card: its title, company, place and date,
 * with the save, dislike and apply actions the card allows. Tapping the card opens it.
 */
class JobCardViewHolder(
    private val composeView: ComposeView,
) : RecyclerView.ViewHolder(composeView) {

    /** The card shown, or null while the row holds nothing. */
    var item: JobCardItem? = null
        /**
         * Written only by bind, so it always matches the content last drawn.
         */
        private set

    init {
        // The composition is kept until the view tree's lifecycle is destroyed, not disposed when
        // the row is detached while scrolling.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(item: JobCardItem) {
        // Recorded before the content is set, so the holder already reports the card it is about
        // to draw.
        this.item = item
        composeView.setContent {
            AppTheme {
                JobCardRow(item)
            }
        }
    }
}

@Composable
private fun JobCardRow(item: JobCardItem) {
    Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        MonsterCard(
            onClick = { item.onCardClick() },
            enabled = item.clickable,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = item.title,
                maxLines = item.titleMaxLines,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
            // Both the flag and a non-blank value are needed: with showCompany true and a null or
            // blank company, the line and its spacer are left out.
            if (item.showCompany && !item.company.isNullOrBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(text = item.company)
            }
            if (item.showPostedRow) {
                Spacer(Modifier.height(4.dp))
                // Locations and date share one line joined by a middle dot, e.g. "Berlin · 2 days
                // ago".
                Text(text = "${item.locations} · ${item.displayDate}")
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The save button is always shown; its text comes from labelIconRes.
                TextButton(text = stringResource(item.labelIconRes), onClick = { item.onSave() })
                // The dislike button's icon is buttonLabelRes and its content description follows
                // isDisliked, so screen readers hear the checked or unchecked state.
                if (item.showDislikeButton) {
                    TextButton(
                        text = stringResource(R.string.job_card_dislike),
                        onClick = { item.clickDislike() },
                        leadingIcon = painterResource(item.buttonLabelRes),
                        leadingIconContentDescription = stringResource(if (item.isDisliked) R.string.dislikeCheckedLabel else R.string.dislikeUncheckedLabel),
                    )
                }
                // Apply shows only when canApply; its text comes from labelTextRes.
                if (item.canApply) {
                    TextButton(text = stringResource(item.labelTextRes), onClick = { item.clickApply() })
                }
            }
        }
    }
}
