/*
 * Shows the list of jobs the user has in progress and lets them apply, or mark an offsite job as
 * applied, from each card. The public entry collects the view model's state and hands plain values
 * and callbacks to a stateless scaffold, which shows a loading placeholder, an empty illustration
 * or the card list. Card clicks go up with the job id and the card's list index; apply and
 * mark-as-applied clicks are routed back into the view model. The apply-flow dialog is driven by a
 * flow of the current apply state, and the push-permission and rate-app dialogs are only composed
 * while the list is shown.
 */
package com.zenderex.app.presentation.myjobs.inprogressjobs

import navigation.ApplyNavigation
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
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
import com.alsatro.design.compose.components.LogoSize
import com.alsatro.design.compose.components.MonsterCard
import com.alsatro.design.compose.components.TopBar as MonsterTopBar
import com.alsatro.design.compose.components.PrimaryButton
import com.zenderex.app.apply.ApplySideEffect
import com.zenderex.app.apply.ApplyState
import com.zenderex.app.apply.compose.dialog.ApplyFlow
import com.zenderex.app.apply.compose.dialog.rememberApplyFlowDialogState
import com.zenderex.app.apply.compose.pushpermission.PushPermissionDialog
import com.zenderex.app.apply.compose.rateapp.RateAppDialog
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.screen.components.ApplyButtonState
import com.zenderex.app.presentation.jobdetails.v2.screen.header.RemoteLabel as HeaderTag
import com.zenderex.app.presentation.jobdetails.v2.screen.header.CompanyLocationAndDatePostedText as JobHeaderDetails
import com.zenderex.app.util.SnackbarMessageHandler
import com.zenderex.app.util.UserMessage
import com.lorsalin.jobr.R as DesignR
import jobcard.JobCardInfo
import badges.HeaderBadge as AppliedBadge
import jobcardui.JobCardApplyButton
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.ActivelyHiringLabel as LogoBadge
import badges.LabelBadge as BadgeLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.EmploymentTypeLabel as JobLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.SalaryLabel as PrimaryJobLabel
import jobdetailsui.LoadingPlaceholder as ApplyLoadingPlaceholder
import com.lorsalin.jobr.R
import theme.AppTheme as MonsterTheme

@Composable
internal fun InProgressJobsScreen(
    viewModel: InProgressJobsViewModel,
    onNavigateUp: () -> Unit,
    onCardClick: (JobId, Int) -> Unit,
    onApplyNavigation: (ApplyNavigation) -> Unit
) {
    // Collection is tied to the lifecycle, so state updates stop arriving while the screen is
    // below the started state and resume when it returns. Each value below is re-read from the
    // latest state on every recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val jobs = state.jobs.cards
    val isLoading = state.isLoading
    val processingJobIds = state.processingJobIds
    val messages = state.messages
    val showPushPermissionDialog = state.showPushPermissionDialog
    val showRateAppDialog = state.showRateAppDialog
    val applyState = state.applyState
    // Both click handlers unwrap JobId to its raw value for the view model. applyToJob also
    // receives the card's list position as positionIndex, but markAsApplied is given only the job
    // id, and the position argument is dropped.
    InProgressJobsScaffold(
        inProgressJobs = jobs,
        isLoading = isLoading,
        processingJobIds = processingJobIds,
        messages = messages,
        onNavigateUp = onNavigateUp,
        onCardClick = onCardClick,
        onApplyButtonClick = { jobId, position ->
            viewModel.applyToJob(
                jobId = jobId.value,
                positionIndex = position
            )
        },
        onMarkAsAppliedClicked = { jobId, position ->
            viewModel.markAsApplied(
                jobId = jobId.value,
            )
        },
        showPushPermissionDialog = showPushPermissionDialog,
        showRateAppDialog = showRateAppDialog,
        notifyPushPermissionDialogShown = viewModel::notifyPushPermissionDialogShown,
        notifyRateAppDialogShown = viewModel::dismissRateAppDialog,
        onCancelApply = viewModel::cancelApply,
        onApplyNavigation = onApplyNavigation,
        restartApplyWithSideEffect = viewModel::restartApplyWithSideEffect,
        applyState = applyState,
        onMessageConsumed = viewModel::dismissError
    )
}

/**
 * Holds no screen state of its own apart from the snackbar host. Everything it shows comes from
 * the parameters, which makes it the single place that decides between loading, empty and list
 * layouts.
 */
@Composable
private fun InProgressJobsScaffold(
    inProgressJobs: List<JobCardInfo>,
    isLoading: Boolean,
    processingJobIds: List<JobId>,
    messages: List<UserMessage>,
    onNavigateUp: () -> Unit,
    onCardClick: (JobId, Int) -> Unit,
    onApplyButtonClick: (JobId, Int) -> Unit,
    onMarkAsAppliedClicked: (JobId, Int) -> Unit,
    showPushPermissionDialog: Boolean,
    showRateAppDialog: Boolean,
    notifyPushPermissionDialogShown: () -> Unit,
    notifyRateAppDialogShown: () -> Unit,
    onCancelApply: () -> Unit,
    onApplyNavigation: (ApplyNavigation) -> Unit,
    restartApplyWithSideEffect: (ApplySideEffect) -> Unit,
    applyState: ApplyState,
    onMessageConsumed: (String) -> Unit
) {
    // Snackbar state for messages
    val snackbarHostState = remember { SnackbarHostState() }

    // Apply flow dialog
    val currentApplyState by rememberUpdatedState(applyState)
    // The flow is remembered once, so it must not capture applyState directly. It reads
    // currentApplyState, a State object that rememberUpdatedState refreshes on every
    // recomposition. snapshotFlow therefore emits each new apply state without the flow or the
    // dialog state being rebuilt. Capturing the parameter instead would freeze the dialog on the
    // first value.
    ApplyFlow(
        rememberApplyFlowDialogState(
            remember { snapshotFlow { currentApplyState } },
            restartApplyWithSideEffect,
            onApplyNavigation,
            onCancelApply,
        ),
    )

    // The back arrow sits in the top bar's trailing icon slot, and its click calls onNavigateUp.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MonsterTopBar(
                title = stringResource(R.string.in_progress_jobs_title),
                trailingIcon = DesignR.drawable.ic_arrow_back,
                trailingIconContentDescription = stringResource(R.string.back),
                onTrailingIconClick = onNavigateUp
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { data ->
                Snackbar(
                    snackbarData = data
                )
            }
        },
        containerColor = MonsterTheme.colors.background
    ) { paddingValues ->
        // Display messages as snackbars using shared handler
        SnackbarMessageHandler(
            messages = messages,
            snackbarHostState = snackbarHostState,
            onSnackbarDismissed = { onMessageConsumed(it) }
        )

        // Loading is checked first, so an empty list that is still loading shows the placeholder
        // and not the empty illustration. For example, isLoading true with zero jobs shows the
        // placeholder, while isLoading false with zero jobs shows the empty view.
        if (isLoading) {
            ApplyLoadingPlaceholder(paddingValues = paddingValues)
        } else if (inProgressJobs.isEmpty()) {
            // This branch uses a fixed 40dp padding instead of the scaffold's paddingValues and
            // centres the empty content on the whole screen.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(40.dp),
                contentAlignment = Alignment.Center
            ) {
                EmptyInProgressJobs()
            }
        } else {
            // The push-permission and rate-app dialogs live inside this branch. They are never
            // composed while loading or when the list is empty, even if their show flags are true.
            Column(
                modifier = Modifier.padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Push notification permission dialog
                PushPermissionDialog(
                    showDialog = showPushPermissionDialog,
                    onDialogShown = notifyPushPermissionDialogShown
                )

                // Rate app dialog
                RateAppDialog(
                    showDialog = showRateAppDialog,
                    onDialogShown = notifyRateAppDialogShown
                )

                // Job list
                InProgressJobsContent(
                    jobItems = inProgressJobs,
                    processingJobIds = processingJobIds,
                    onCardClick = onCardClick,
                    onApplyClick = onApplyButtonClick,
                    onMarkAsAppliedClicked = onMarkAsAppliedClicked,
                )
            }
        }
    }
}

/**
 * The opt-in is required for FlowRow, which lays out the labels. The card shows a header row, the
 * title and company, details, optional labels, and then the action buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun JobCard(
    index: Int,
    jobCardInfo: JobCardInfo,
    isProcessing: Boolean,
    onCardClick: (JobId) -> Unit,
    onApplyClicked: (JobId, Int) -> Unit,
    onMarkAsAppliedClicked: (JobId, Int) -> Unit,
) {
    // Clicks on the whole card are disabled while this job is in processingJobIds, which prevents
    // opening the job mid-apply.
    MonsterCard(
        onClick = { onCardClick(jobCardInfo.jobId) },
        enabled = !isProcessing,
        contentPadding = PaddingValues(24.dp, 24.dp, 24.dp, 24.dp)
    ) {
        Column {
            // The header row holds the logo, an optional badge after it, and the applied badge
            // pushed to the far end.
            Row(verticalAlignment = Alignment.CenterVertically) {
                CompanyLogo(
                    data = jobCardInfo.logo,
                    size = LogoSize.Small
                )
                Spacer(modifier = Modifier.size(8.dp))
                if (jobCardInfo.showLogoBadge) {
                    LogoBadge()
                }
                // The weighted spacer takes all width left over, which places AppliedBadge flush
                // right whether or not LogoBadge is shown.
                Spacer(modifier = Modifier.weight(1f))
                if (jobCardInfo.isApplied) {
                    AppliedBadge()
                }
            }

            Spacer(modifier = Modifier.size(16.dp))

            // The title may wrap to three lines. The company name below is cut to a single line.
            Text(
                text = jobCardInfo.title,
                style = MonsterTheme.typography.heading.medium,
                color = MonsterTheme.colors.textPrimary,
                maxLines = 3
            )

            Text(
                text = jobCardInfo.companyName,
                style = MonsterTheme.typography.body.small,
                color = MonsterTheme.colors.textSecondary,
                maxLines = 1
            )

            JobHeaderDetails(jobCardInfo.detailsPrimary, jobCardInfo.detailsSecondary)

            if (jobCardInfo.showHeaderTag) {
                HeaderTag()
            }

            // hasLabels gates the whole label block, including its top spacing. The content
            // decides what appears: a primary label, then every entry of labels in order, then an
            // optional badge.
            if (jobCardInfo.hasLabels) {
                Spacer(modifier = Modifier.size(16.dp))
                FlowRow(
                    modifier = Modifier
                        .layoutId("job_labels")
                        .testTag("job_labels"),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A null, empty or whitespace-only primary label is skipped, so a value like "
                    // " adds no empty chip.
                    if (!jobCardInfo.primaryLabel.isNullOrBlank()) {
                        PrimaryJobLabel(jobCardInfo.primaryLabel)
                    }
                    for (label in jobCardInfo.labels) {
                        JobLabel(label)
                    }
                    if (jobCardInfo.showBadgeLabel) {
                        BadgeLabel()
                    }
                }
            }

            // Spacing before the buttons is added when the job is not yet applied or is an offsite
            // apply. An applied job in any other state gets no gap here.
            if (!jobCardInfo.isApplied || jobCardInfo.state == ApplyButtonState.OFFSITE_APPLY) {
                Spacer(modifier = Modifier.size(16.dp))
            }

            // Offsite applications can be marked as applied manually
            if (jobCardInfo.state == ApplyButtonState.OFFSITE_APPLY) {
                // Only offsite-apply cards get this extra full-width button. It reports the same
                // job id and index as the apply button.
                PrimaryButton(
                    text = stringResource(id = R.string.mark_as_applied),
                    onClick = {
                        onMarkAsAppliedClicked(
                            jobCardInfo.jobId,
                            index
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                // Separates the mark-as-applied button from the apply button below it.
                Spacer(modifier = Modifier.size(8.dp))
            }

            // The arguments are passed by position: the processing flag, whether the job is not
            // yet applied, and the button state.
            JobCardApplyButton(
                isProcessing,
                !jobCardInfo.isApplied,
                jobCardInfo.state
            ) {
                // index is the card's position in the list from itemsIndexed, not a value stored
                // in JobCardInfo.
                onApplyClicked(jobCardInfo.jobId, index)
            }
        }
    }
}

@Composable
private fun InProgressJobsContent(
    jobItems: List<JobCardInfo>,
    processingJobIds: List<JobId>,
    onCardClick: (JobId, Int) -> Unit,
    onApplyClick: (JobId, Int) -> Unit,
    onMarkAsAppliedClicked: (JobId, Int) -> Unit,
) {
    // Cards are separated by 16dp, with 24dp padding around the whole list.
    LazyColumn(
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // A card counts as processing when its job id appears in processingJobIds. The list is
        // scanned for each card as it composes.
        itemsIndexed(jobItems) { index, jobCardInfo ->
            val isProcessing = processingJobIds.contains(jobCardInfo.jobId)

            // onCardClick here takes only the job id and adds the list index from this scope. The
            // apply and mark-as-applied lambdas name their own index parameter, which shadows the
            // outer one, but JobCard passes back the same index it was given.
            JobCard(
                index = index,
                jobCardInfo = jobCardInfo,
                isProcessing = isProcessing,
                onCardClick = { jobId -> onCardClick(jobId, index) },
                onApplyClicked = { jobId, index -> onApplyClick(jobId,index) },
                onMarkAsAppliedClicked = { jobId, index ->
                    onMarkAsAppliedClicked(
                        jobId,
                        index
                    )
                },
            )
        }
    }
}

/**
 * The empty view picks an illustration variant, then shows a title and a description.
 */
@Composable
fun EmptyInProgressJobs() {
    // The choice follows the system dark-mode setting, not the app theme.
    val illustrationRes = if (isSystemInDarkTheme()) {
        painterResource(id = DesignR.drawable.illustration_empty_jobs_dark)
    } else {
        painterResource(id = DesignR.drawable.illustration_empty_jobs_light)
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A null content description marks the illustration as decorative, so accessibility
        // services skip it.
        Image(
            painter = illustrationRes,
            contentDescription = null
        )

        Spacer(modifier = Modifier.size(16.dp))

        Text(
            text = stringResource(R.string.in_progress_jobs_empty_title),
            style = MonsterTheme.typography.heading.large,
            color = MonsterTheme.colors.textPrimary
        )

        Spacer(modifier = Modifier.size(8.dp))

        // The description is centred because it may wrap to several lines. The title above is left
        // with default alignment.
        Text(
            text = stringResource(R.string.in_progress_jobs_empty_description),
            style = MonsterTheme.typography.body.medium,
            color = MonsterTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )
    }
}
