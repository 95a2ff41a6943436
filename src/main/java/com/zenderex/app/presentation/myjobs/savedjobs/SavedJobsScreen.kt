/*
 * Draws the saved jobs screen from SavedJobsViewModel's state and sends each user action back to
 * the view model. The state is collected once: the apply flow's dialogs read only its applyState,
 * while the snackbar, the push permission and rate app dialogs and the list read the other fields.
 * The body shows one of three cases, loading, empty or the cards, and each card is drawn by
 * SavedJobCard, which turns taps into the view model's calls for applying and unliking, or into
 * onJobClick for opening.
 */
package com.zenderex.app.presentation.myjobs.savedjobs

import navigation.ApplyNavigation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alsatro.design.compose.components.CompanyLogo
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.LogoSize
import com.alsatro.design.compose.components.MonsterCard
import com.alsatro.design.compose.components.MonsterTopAppBar
import com.alsatro.design.compose.components.TextButton
import com.lorsalin.jobr.R
import com.zenderex.app.apply.compose.dialog.ApplyFlow
import com.zenderex.app.apply.compose.dialog.rememberApplyFlowDialogState
import com.zenderex.app.apply.compose.pushpermission.PushPermissionDialog
import com.zenderex.app.apply.compose.rateapp.RateAppDialog
import com.zenderex.app.compose.SaveToggleButton
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.v2.screen.header.CompanyLocationAndDatePostedText
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.ActivelyHiringLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.EmploymentTypeLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.SalaryLabel
import com.zenderex.app.util.SnackbarMessageHandler
import badges.LabelBadge
import jobcard.JobCardInfo
import jobcardui.JobCardApplyButton
import kotlinx.coroutines.flow.map
import theme.AppTheme

/**
 * The user's saved jobs: each card opens the job ([onJobClick] with the job's id and position),
 * applies to it or unlikes it (it leaves the list). The apply flow's dialogs show over the list;
 * a step that goes on outside the app (the company's apply page) goes to [onSideEffect]. With no
 * saved job, a link ([onHomeLinkClicked]) leads to the job search.
 */
@Composable
fun SavedJobsScreen(
    viewModel: SavedJobsViewModel,
    onBackClick: () -> Unit,
    onJobClick: (JobId, Int) -> Unit,
    onSideEffect: (ApplyNavigation) -> Unit,
    onHomeLinkClicked: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // screen in the background stops reading the flow.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the host, with any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // remember(viewModel) keeps the mapped flow the same object across recompositions, so the
    // dialog state is not handed a new flow each time; a different view model gets its own.
    // Restart, the out-of-app step and cancel go to restartApplyWithSideEffect, onSideEffect and
    // cancelApply.
    val applyFlowDialogState = rememberApplyFlowDialogState(
        remember(viewModel) { viewModel.state.map { it.applyState } },
        viewModel::restartApplyWithSideEffect,
        onSideEffect,
        viewModel::cancelApply,
    )
    // ApplyFlow sits outside the Scaffold's content, so its dialogs show whichever of the loading,
    // empty or list cases is on screen.
    ApplyFlow(applyFlowDialogState)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MonsterTopAppBar(
                subtitle = null,
                navigationIcon = R.drawable.ic_arrow_back,
                title = stringResource(R.string.savedJobs),
                onNavigateUp = onBackClick,
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->
        SnackbarMessageHandler(
            messages = state.errors,
            snackbarHostState = snackbarHostState,
            onSnackbarDismissed = viewModel::dismissError,
        )
        // Each dialog shows from its state flag, and its callback tells the view model the dialog
        // was shown or dismissed.
        PushPermissionDialog(state.showPushNotificationsDialog, viewModel::notifyPushPermissionDialogShown)
        RateAppDialog(state.showRateAppDialog, viewModel::dismissRateAppDialog)

        // Loading is checked first, so a list that is still empty while loading shows the
        // indicator, not the empty message.
        when {
            state.isLoading -> LoadingIndicator(Modifier.padding(paddingValues))
            state.jobs.size == 0 -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                EmptySavedJobs(onHomeLinkClicked)
            }
            else -> LazyColumn(
                modifier = Modifier.padding(paddingValues),
                contentPadding = PaddingValues(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // index is the card's position in state.jobs.cards, which is the list order; the
                // same index goes with the job id to opening, applying and unliking.
                itemsIndexed(state.jobs.cards) { index, cardInfo ->
                    SavedJobCard(
                        cardInfo = cardInfo,
                        isProcessing = state.pendingUnlikeIds.contains(cardInfo.jobId),
                        onClick = { onJobClick(cardInfo.jobId, index) },
                        onApplyClick = { viewModel.applyToJob(cardInfo.jobId.value, index) },
                        onUnlikeClick = { viewModel.unlikeJob(cardInfo.jobId.value, index) },
                    )
                }
            }
        }
    }
}

/**
 * FlowRow below is an experimental layout API, hence the opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SavedJobCard(
    cardInfo: JobCardInfo,
    isProcessing: Boolean,
    onClick: () -> Unit,
    onApplyClick: () -> Unit,
    onUnlikeClick: () -> Unit,
) {
    // While the job is processing the card is disabled, so repeated taps cannot open it.
    MonsterCard(onClick = onClick, enabled = !isProcessing) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CompanyLogo(data = cardInfo.logo, size = LogoSize.Small)
            Spacer(modifier = Modifier.size(8.dp))
            if (cardInfo.showLogoBadge) {
                ActivelyHiringLabel()
            }
            // The weighted spacer takes the free width and pushes the save toggle to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            // Unchecking the saved mark unlikes the job.
            SaveToggleButton(checked = cardInfo.isSaved, onCheckedChange = { if (!it) onUnlikeClick() })
        }
        Spacer(modifier = Modifier.size(16.dp))
        // The title wraps to at most three lines, while the company name below keeps to one.
        Text(
            text = cardInfo.title,
            style = AppTheme.typography.heading.medium,
            color = AppTheme.colors.textPrimary,
            maxLines = 3,
        )
        Text(
            text = cardInfo.companyName,
            style = AppTheme.typography.body.small,
            color = AppTheme.colors.textSecondary,
            maxLines = 1,
        )
        CompanyLocationAndDatePostedText(cardInfo.detailsPrimary, cardInfo.detailsSecondary)
        // The label row shows only when hasLabels is set; inside it the salary label is skipped
        // when primaryLabel is null or blank, then every employment label follows, then the badge
        // when showBadgeLabel is set.
        if (cardInfo.hasLabels) {
            Spacer(modifier = Modifier.size(16.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (!cardInfo.primaryLabel.isNullOrBlank()) {
                    SalaryLabel(cardInfo.primaryLabel)
                }
                for (label in cardInfo.labels) {
                    EmploymentTypeLabel(label)
                }
                if (cardInfo.showBadgeLabel) {
                    LabelBadge()
                }
            }
        }
        // The apply button is offered only for a job neither applied to nor expired, and it gets
        // the same processing flag that disables the card.
        if (!cardInfo.isApplied && !cardInfo.isExpired) {
            Spacer(modifier = Modifier.size(16.dp))
            JobCardApplyButton(isProcessing, true, cardInfo.state, onApplyClick)
        }
    }
}

/**
 * The empty state: a title, a message and a text link to the job search, centred by the Box that
 * holds it.
 */
@Composable
private fun EmptySavedJobs(onHomeLinkClicked: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.base_saved_jobs_empty_title),
            style = AppTheme.typography.heading.large,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(R.string.base_saved_jobs_empty_message),
            style = AppTheme.typography.body.medium,
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.size(16.dp))
        TextButton(
            text = stringResource(R.string.saved_jobs_search_link),
            onClick = onHomeLinkClicked,
        )
    }
}
