package com.zenderex.app.presentation.jobdetails.v2.screen

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.SimilarJobCardInfo
import com.alsatro.design.compose.components.MonsterCard
import com.zenderex.app.compose.jobcard.SimilarJobCard
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.v2.SimilarJobsState

@Composable
fun SimilarJobsSection(
    state: State<SimilarJobsState>,
    onSimilarJobClick: (JobId) -> Unit,
    onDislikeCheckedChange: (JobId, Boolean) -> Unit,
) {
    when (val similarJobsState = state.value) {
        is SimilarJobsState.Loaded -> {
            // Order of cards follows the iteration order of the jobs map.
            val cardItems = similarJobsState.jobs.values.toList()
            // An empty loaded result renders nothing, just like Error.
            if (cardItems.isNotEmpty()) {
                SimilarJobsRow(
                    cardItems = cardItems,
                    onSimilarJobClick = onSimilarJobClick,
                    onDislikeCheckedChange = onDislikeCheckedChange,
                )
            }
        }
        is SimilarJobsState.Error -> {
            // no-op
        }
        is SimilarJobsState.Loading -> {
            SimilarJobsLoadingIndicator()
        }
    }
}

@Composable
private fun SimilarJobsLoadingIndicator() {
    // Fixed 200dp placeholder height so the spinner occupies a card-sized slot while loading.
    MonsterCard(modifier = Modifier.fillMaxWidth().height(200.dp)) {
        CircularProgressIndicator()
    }
}

@Composable
private fun SimilarJobsRow(
    cardItems: List<SimilarJobCardInfo>,
    onSimilarJobClick: (JobId) -> Unit,
    onDislikeCheckedChange: (JobId, Boolean) -> Unit,
) {
    // IntrinsicSize.Max combined with each card's fillMaxHeight makes every card as tall as the
    // tallest one; horizontalScroll after fillMaxWidth keeps the viewport at screen width while
    // the content scrolls.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        cardItems.forEach { item ->
            // Callbacks are keyed on the card item only
            val onClickLambda = remember(item) { { onSimilarJobClick(JobId(item.jobId)) } }
            // Same keying as the click lambda, so the card receives stable callback instances
            // across recompositions.
            val dislikeLambda =
                remember(item) {
                    { checked: Boolean ->
                        onDislikeCheckedChange(JobId(item.jobId), checked)
                    }
                }
            SimilarJobCard(
                cardInfo = item,
                onClick = onClickLambda,
                disliked = item.isDisliked,
                onDislikeCheckedChange = dislikeLambda,
                modifier = Modifier.width(280.dp).fillMaxHeight(),
            )
        }
    }
}
