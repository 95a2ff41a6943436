/*
 * Shows the user's applied or completed jobs as a screen. ApplyCompletedJobsScreen collects the
 * view model's state, takes the card list and the loading flag from it, and passes both to the
 * stateless ApplyCompletedJobsContent. That function draws a Scaffold with a top bar and picks one
 * of three bodies: a loading placeholder, an empty-state illustration with text, or a lazy list of
 * JobCard items. A tap on a card reports its JobId, and JobList adds the item's position before
 * calling the caller's onCardClick.
 */
package com.zenderex.app.presentation.myjobs.applycompletedjobs

import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import com.lorsalin.jobr.R.drawable as ColorPalette
import com.zenderex.app.presentation.myjobs.applycompletedjobs.CompletedJobItem
import badges.InactiveBadge as Bookmarked
import badges.HeaderBadge as Featured
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.ActivelyHiringLabel as Verified
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.EmploymentTypeLabel as Chip
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.SalaryLabel as Label
import badges.LabelBadge as NewTag
import jobcard.JobCardInfo
import jobdetailsui.LoadingPlaceholder as ApplyCompletedJobsLoading
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alsatro.design.compose.components.CompanyLogo
import com.alsatro.design.compose.components.MonsterTopAppBar
import com.alsatro.design.compose.components.LogoSize
import com.alsatro.design.compose.components.MonsterCard
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.v2.screen.header.RemoteLabel as Badge
import com.zenderex.app.presentation.jobdetails.v2.screen.header.CompanyLocationAndDatePostedText as JobDetails
import kotlin.text.isNullOrBlank

/**
 * Builds one card in a fixed order: a header row, the title, the company, the location and date
 * line, an optional Badge, and an optional block of labels. The opt-in is needed for FlowRow;
 * tapping anywhere on the card sends jobCardInfo.jobId to onCardClick.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun JobCard(
    jobCardInfo: JobCardInfo,
    onCardClick: (JobId) -> Unit,
) {
    // Every side gets the same 24dp inner padding.
    MonsterCard(
        onClick = { onCardClick(jobCardInfo.jobId) },
        contentPadding = PaddingValues(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 24.dp),
    ) {
        Column {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CompanyLogo(data = jobCardInfo.logo, size = LogoSize.Small)
                Spacer(Modifier.size(8.dp))

                // Verified is drawn right after the logo and its 8dp gap, and only when
                // showLogoBadge is true.
                if (jobCardInfo.showLogoBadge) {
                    Verified()
                }

                // This weighted spacer takes all free width in the row, which pushes the expired
                // and applied markers to the end. Without it they would sit next to the logo.
                Spacer(modifier = Modifier.weight(1f))

                if (jobCardInfo.isExpired) {
                    Bookmarked()
                }

                // This 8dp gap is always drawn, even when one or both of the markers around it are
                // absent.
                Spacer(Modifier.size(8.dp))

                if (jobCardInfo.isApplied) {
                    Featured()
                }
            }

            Spacer(Modifier.size(16.dp))

            // The title can wrap to three lines, while the company name below it is cut to one.
            Text(
                text = jobCardInfo.title,
                color = AppTheme.colors.primary,
                maxLines = 3,
                style = AppTheme.typography.title.medium,
            )

            Text(
                text = jobCardInfo.companyName,
                color = AppTheme.colors.secondary,
                maxLines = 1,
                style = AppTheme.typography.body.small,
            )

            // detailsPrimary is passed as the location and detailsSecondary as the posted text.
            JobDetails(
                location = jobCardInfo.detailsPrimary,
                posted = jobCardInfo.detailsSecondary,
            )

            if (jobCardInfo.showHeaderTag) {
                Badge()
            }

            // The 16dp gap and the whole label row appear only when hasLabels is true. The entries
            // inside are then checked one by one against their own fields.
            if (jobCardInfo.hasLabels) {
                Spacer(Modifier.size(16.dp))

                // The same "job_labels" string is used as the layout id and the test tag, so tests
                // can find the label row by that name.
                FlowRow(
                    modifier = Modifier
                        .layoutId("job_labels")
                        .testTag("job_labels"),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A primary label that is null, empty or only whitespace is left out. When
                    // present, it comes before the chips.
                    if (!jobCardInfo.primaryLabel.isNullOrBlank()) {
                        Label(jobCardInfo.primaryLabel)
                    }
                    // Each string in labels becomes one Chip, in list order. FlowRow wraps them
                    // onto new lines, with 8dp between items and between lines.
                    jobCardInfo.labels.forEach { chipText ->
                        Chip(text = chipText)
                    }
                    if (jobCardInfo.showBadgeLabel) {
                        NewTag()
                    }
                }
            }
        }
    }
}

/**
 * Vertical scrolling list of job cards.
 * Each card invokes [onCardClick] with its job id and list position when tapped.
 *
 * @param jobItems     jobs to display.
 * @param onCardClick  navigation callback.
 */
@Composable
private fun JobList(
    jobItems: List<JobCardInfo>,
    onCardClick: (JobId, Int) -> Unit,
) {
    LazyColumn(
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // index is the item's position in jobItems, so tapping the third card calls onCardClick
        // with its JobId and 2.
        itemsIndexed(jobItems) { index, jobItem ->
            JobCard(jobItem) { jobId ->
                onCardClick(jobId, index)
            }
        }
    }
}

@Composable
private fun EmptyState() {
    // The illustration follows the system dark-theme setting, not any choice stored in AppTheme.
    val image = if (isSystemInDarkTheme()) {
        painterResource(ColorPalette.appliedJobsEmptyDark)
    } else {
        painterResource(ColorPalette.appliedJobsEmptyLight)
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description marks the illustration as decorative for accessibility
        // services.
        Image(painter = image, contentDescription = null)
        Spacer(modifier = Modifier.size(16.dp))
        Text(
            text = stringResource(StringRes.appliedJobsEmptyTitle),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title.large,
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(StringRes.appliedJobsEmptyMessage),
            color = AppTheme.colors.secondary,
            style = AppTheme.typography.body.medium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Connects the ViewModel state to the UI.
 * Forwards navigation events to the parent.
 *
 * @param viewModel     VM exposing the completed-jobs state.
 * @param onNavigateUp  back navigation handler.
 * @param onCardClick   job-card click handler.
 */
@Composable
fun ApplyCompletedJobsScreen(
    viewModel: ApplyCompletedJobsViewModel,
    onNavigateUp: () -> Unit,
    onCardClick: (JobId, Int) -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED. The by delegate re-reads the
    // latest state on each recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val jobs = state.jobs.cards
    val isLoading = state.isLoading

    ApplyCompletedJobsContent(
        appliedJobs = jobs,
        isLoading = isLoading,
        onNavigateUp = onNavigateUp,
        onCardClick = onCardClick,
    )
}

/**
 * Stateless layout for displaying completed jobs.
 * Switches between loading, empty, and list views.
 *
 * @param appliedJobs  completed job items.
 * @param isLoading    whether data is still fetching.
 * @param onNavigateUp back navigation handler.
 * @param onCardClick  handler when a job card is clicked.
 */
@Composable
private fun ApplyCompletedJobsContent(
    appliedJobs: List<JobCardInfo>,
    isLoading: Boolean,
    onNavigateUp: () -> Unit,
    onCardClick: (JobId, Int) -> Unit,
) {
    // The top bar always shows the applied-jobs title and the navigate-up icon, with no subtitle.
    // Its back action goes straight to onNavigateUp.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MonsterTopAppBar(
                subtitle = null,
                navigationIcon = ColorPalette.navigateUpIcon,
                title = stringResource(StringRes.appliedJobsTitle),
                onNavigateUp = onNavigateUp,
            )
        },
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->
        when {
            // Loading is checked first, so the placeholder replaces the list even if appliedJobs
            // already holds items. The placeholder receives the Scaffold's inner padding.
            isLoading -> ApplyCompletedJobsLoading(paddingValues)
            // An empty list that has finished loading is centered in a box with a fixed 40dp
            // padding on every side.
            appliedJobs.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(40.dp),
                    contentAlignment = Alignment.Center,
                ) { EmptyState() }
            }

            else -> {
                // Applying the Scaffold padding here starts the list below the top bar instead of
                // under it.
                Column(
                    modifier = Modifier.padding(paddingValues),
                    horizontalAlignment = Alignment.Start,
                ) {
                    JobList(
                        jobItems = appliedJobs,
                        onCardClick = onCardClick,
                    )
                }
            }
        }
    }
}
