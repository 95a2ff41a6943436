/*
 * Renders the user's jobs screen from the view model's state flow: a top bar, a snackbar host for
 * errors, then a loading indicator, an empty state, or a lazy list of up to three card sections
 * (saved, apply started, apply completed). Every user action goes up through callbacks. Card
 * callbacks carry the job id and the card's position inside its own section list. The first error
 * in the state is shown as a snackbar and then reported back through onErrorShown. An unlike
 * confirmation sheet is composed in every state and is visible whenever the state holds an
 * unlikeRequest. Confirming forwards that request's id and index.
 */
package com.zenderex.app.presentation.myjobs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jobcard.JobCardInfo
import com.alsatro.design.compose.components.SecondaryButton as CancelAction
import com.alsatro.design.compose.components.CompanyLogo
import com.alsatro.design.compose.components.MonsterBottomSheet as DefaultSheet
import com.alsatro.design.compose.components.PrimaryButton as DeleteAction
import com.alsatro.design.compose.components.MonsterTopAppBar as EditExpertiesTopAppBar
import com.alsatro.design.compose.components.LoadingIndicator as ProgressLoader
import com.alsatro.design.compose.components.LogoSize
import com.alsatro.design.compose.components.MonsterCard
import com.zenderex.app.domain.job.model.v2.JobId
import com.lorsalin.jobr.R.drawable as Drawables
import com.zenderex.app.compose.SaveToggleButton as ActionIcon
import color.dayNightColor as colorForTheme
import com.lorsalin.jobr.R.string as StringRes
import theme.LinkColorDark as LinkDark
import theme.LinkColorLight as LinkLight
import theme.AppTheme as MonsterTheme

/**
 * Holds no screen state of its own beyond the snackbar host; navigation, unliking and error
 * bookkeeping are all left to the callbacks and the view model. The state is collected with
 * collectAsStateWithLifecycle, so the flow is only collected while the lifecycle is at least
 * started.
 */
@Composable
fun MyJobsScreen(
    viewModel: MyJobsViewModel,
    onSearchClick: () -> Unit,
    onNavigateUp: () -> Unit,
    onApplyStartedItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onApplyCompletedItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onSavedJobItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onViewAllClick: (listViewType: ViewAllSection) -> Unit,
    onUnlikeClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onUnlikeConfirmed: (jobOpportunityId: JobId, index: Int) -> Unit,
    onUnlikeDismissed: () -> Unit,
) {
    // remember keeps one host across recompositions, so a snackbar already on screen survives
    // state updates instead of being dropped with a new host.
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            EditExpertiesTopAppBar(
                    subtitle = null,
                    title = stringResource(StringRes.my_jobs_title),
                    navigationIcon = Drawables.ic_arrow_back,
                    onNavigateUp = onNavigateUp,
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { snackbarData ->
                Snackbar(snackbarData = snackbarData)
            }
        },
        containerColor = MonsterTheme.colors.background,
    ) { contentPadding ->
        val uiState by viewModel.state.collectAsStateWithLifecycle()

        // Show SnackBar for error during screen presentation
        uiState.errors.firstOrNull()?.let { error ->
            val message = when (error) {
                // The when is used as an expression, so it must be exhaustive; a new
                // ErrorViewState variant will not compile until it gets a message here. The string
                // is resolved outside the LaunchedEffect because stringResource is composable and
                // cannot be called from the coroutine.
                ErrorViewState.Generic -> stringResource(StringRes.my_jobs_error_message)
            }
            // Keyed on the error, so the effect starts once per distinct head error rather than on
            // every recomposition. showSnackbar suspends until the snackbar is dismissed or times
            // out, and only then is onErrorShown called. Any later error in the list therefore
            // waits its turn. If the errors list empties first, this block leaves composition and
            // the coroutine is cancelled before onErrorShown runs.
            LaunchedEffect(error) {
                snackbarHostState.showSnackbar(message)
                viewModel.onErrorShown(error)
            }
        }

        Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
        ) {
            when {
                // Branch order matters: the loading check comes first, so a state that is both
                // loading and empty shows the loader rather than the empty content.
                uiState.isLoading() -> {
                    ProgressLoader()
                }

                uiState.isEmpty() -> {
                    MyJobsEmptyContent(onSearchClick = onSearchClick)
                }

                else -> {
                    // The Scaffold's contentPadding goes to the list so its items clear the top
                    // bar. The horizontal padding is passed as the modifier and ends up on the
                    // LazyColumn.
                    myJobsContent(
                        savedJobs = uiState.savedJobs.cards,
                        applyStartedJobs = uiState.inProgressJobs.cards,
                        applyCompletedJobs = uiState.appliedJobs.cards,
                        processingJobIds = uiState.processingJobIds,
                        onApplyStartedItemClick = onApplyStartedItemClick,
                        onApplyCompletedItemClick = onApplyCompletedItemClick,
                        onSavedJobItemClick = onSavedJobItemClick,
                        onViewAllClick = onViewAllClick,
                        onUnlikeClick = onUnlikeClick,
                        contentPadding = contentPadding,
                        modifier = Modifier.padding(horizontal = 24.dp),
                    )
                }
            }

            // Read once into a local so that the sheet's visibility and the confirm lambda both
            // use the same request value from this composition. The lambda captures that value; a
            // null request makes confirming a no-op.
            val unlikeRequest = uiState.unlikeRequest
            unlikeConfirmationSheet(
                visible = unlikeRequest != null,
                onDismissRequest = { onUnlikeDismissed() },
                onUnlikeConfirmed = {
                    unlikeRequest?.let { request ->
                        onUnlikeConfirmed(request.jobId, request.index)
                    }
                },
            )
        }
    }
}

/**
 * Each non-empty section becomes a single LazyColumn item, so an empty section shows no heading
 * and no view-all link. Because a whole section is one item, its cards are laid out together, not
 * lazily one by one. Each section's view-all link reports its own ViewAllSection value.
 */
@Composable
private fun myJobsContent(
    savedJobs: List<JobCardInfo>,
    applyStartedJobs: List<JobCardInfo>,
    applyCompletedJobs: List<JobCardInfo>,
    processingJobIds: List<JobId>,
    onApplyStartedItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onApplyCompletedItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onSavedJobItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onViewAllClick: (listViewType: ViewAllSection) -> Unit,
    onUnlikeClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied to the inner LazyColumn, not to this Column. The padding
    // therefore affects the list but not the top spacer.
    Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        // spacedBy(40.dp) sets the gap between sections. Spacing between cards inside a section is
        // set separately, at 16dp, in each section.
        LazyColumn(
                modifier = modifier,
                contentPadding = contentPadding,
                verticalArrangement = Arrangement.spacedBy(40.dp),
        ) {
            if (savedJobs.isNotEmpty()) {
                item {
                    savedJobsSection(
                            cardInfos = savedJobs,
                            processingJobIds = processingJobIds,
                            onItemClick = onSavedJobItemClick,
                            onUnlikeClick = onUnlikeClick,
                            onViewAllClick = { onViewAllClick(ViewAllSection.SavedJobs) },
                    )
                }
            }
            if (applyStartedJobs.isNotEmpty()) {
                item {
                    // Apply started jobs
                    applyStartedSection(
                            cardInfos = applyStartedJobs,
                            onItemClick = onApplyStartedItemClick,
                            onViewAllClick = { onViewAllClick(ViewAllSection.ApplyStartedJobs) },
                    )
                }
            }
            if (applyCompletedJobs.isNotEmpty()) {
                item {
                    // Applied Jobs
                    applyCompletedSection(
                            cardInfos = applyCompletedJobs,
                            onItemClick = onApplyCompletedItemClick,
                            onViewAllClick = { onViewAllClick(ViewAllSection.ApplyCompletedJobs) },
                    )
                }
            }
        }
    }
}

/**
 * Lists saved jobs as cards with a save toggle. A card is disabled while its job id is in
 * processingJobIds. Both the card click and the toggle report the job id and the card's index.
 */
@Composable
internal fun savedJobsSection(
    cardInfos: List<JobCardInfo>,
    processingJobIds: List<JobId>,
    onItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onUnlikeClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    modifier: Modifier = Modifier,
    onViewAllClick: () -> Unit,
) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        Text(
                text = stringResource(StringRes.saved_jobs_title),
                color = MonsterTheme.colors.textPrimary,
                style = MonsterTheme.typography.title.bold,
        )
        Spacer(Modifier.height(16.dp))

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // withIndex supplies the position within cardInfos; for example, the third saved card
            // reports index 2. The toggle's new checked value is ignored, so any toggle on this
            // list is reported as an unlike request.
            cardInfos.withIndex().forEach { cardInfo ->
                similarJobCard(
                        cardInfo = cardInfo.value,
                        isProcessing = processingJobIds.contains(cardInfo.value.jobId),
                        onClick = {
                            onItemClick(
                                    cardInfo.value.jobId,
                                    cardInfo.index,
                            )
                        },
                        onLikeCheckedChange = {
                            onUnlikeClick(
                                    cardInfo.value.jobId,
                                    cardInfo.index,
                            )
                        },
                )
            }
            // align(Alignment.End) is available from the enclosing Column scope and places the
            // link at the trailing edge, after the last card.
            viewAllButton(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onViewAllClick,
            )
        }
    }
}

/**
 * Same layout as the saved section, but it uses compact cards with no save toggle and no
 * processing state. Only the card click and the view-all link are reported.
 */
@Composable
internal fun applyStartedSection(
    cardInfos: List<JobCardInfo>,
    modifier: Modifier = Modifier,
    onItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onViewAllClick: () -> Unit,
) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        Text(
                text = stringResource(StringRes.apply_started_title),
                color = MonsterTheme.colors.textPrimary,
                style = MonsterTheme.typography.title.bold,
        )
        Spacer(Modifier.height(16.dp))

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            cardInfos.withIndex().forEach { cardInfo ->
                compactJobCard(
                        cardInfo = cardInfo.value,
                        onClick = {
                            onItemClick(
                                    cardInfo.value.jobId,
                                    cardInfo.index,
                            )
                        },
                )
            }

            viewAllButton(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onViewAllClick,
            )
        }
    }
}

/**
 * Matches the apply started section except for the heading string; the screen tells the two apart
 * only by the callbacks it passes in.
 */
@Composable
internal fun applyCompletedSection(
    cardInfos: List<JobCardInfo>,
    modifier: Modifier = Modifier,
    onItemClick: (jobOpportunityId: JobId, index: Int) -> Unit,
    onViewAllClick: () -> Unit,
) {
    Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        Text(
                text = stringResource(StringRes.applied_jobs_title),
                color = MonsterTheme.colors.textPrimary,
                style = MonsterTheme.typography.title.bold,
        )
        Spacer(Modifier.height(16.dp))

        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            cardInfos.withIndex().forEach { cardInfo ->
                compactJobCard(
                        cardInfo = cardInfo.value,
                        onClick = {
                            onItemClick(
                                    cardInfo.value.jobId,
                                    cardInfo.index,
                            )
                        },
                )
            }

            viewAllButton(
                    modifier = Modifier.align(Alignment.End),
                    onClick = onViewAllClick,
            )
        }
    }
}

/**
 * Draws the "view all" text as an underlined link, using the light or dark link colour for the
 * current theme. A null interaction source and a null indication give no ripple or press feedback.
 * Role.Button still tells accessibility services that the text is a button.
 */
@Composable
fun viewAllButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Text(
            modifier = modifier
                .clickable(
                        interactionSource = null,
                        indication = null,
                        role = Role.Button,
                        onClick = onClick,
                ),
            text = stringResource(StringRes.view_all),
            color = colorForTheme(
                    LinkLight,
                    LinkDark,
            ),
            style = MonsterTheme.typography.label.medium.copy(textDecoration = TextDecoration.Underline),
    )
}

/**
 * A clickable card with a small company logo, a title cut to one line with an ellipsis, and the
 * company name with no line limit.
 */
@Composable
private fun compactJobCard(
    cardInfo: JobCardInfo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    MonsterCard(
            onClick = onClick,
            modifier = modifier,
    ) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
        ) {
            CompanyLogo(
                    data = cardInfo.logo,
                    size = LogoSize.Small,
            )
            Spacer(Modifier.width(16.dp))
            // weight(1f) makes the text column take only the width left after the logo and spacer,
            // so a long title is ellipsised instead of pushing the row wider.
            Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
            ) {
                Text(
                        text = cardInfo.title,
                        color = MonsterTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MonsterTheme.typography.title.bold,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                        text = cardInfo.companyName,
                        color = MonsterTheme.colors.textSecondary,
                        style = MonsterTheme.typography.body.regular,
                )
            }
        }
    }
}

/**
 * Like the compact card, plus a save toggle whose checked state comes from cardInfo.isSaved.
 * enabled = !isProcessing disables the card while its job is being processed. The toggle is not
 * given an enabled flag of its own here. The logo's test tag lets UI tests find it.
 */
@Composable
private fun similarJobCard(
    cardInfo: JobCardInfo,
    isProcessing: Boolean,
    onClick: () -> Unit,
    onLikeCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    MonsterCard(
            onClick = onClick,
            modifier = modifier,
            enabled = !isProcessing,
    ) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
        ) {
            CompanyLogo(
                    modifier = Modifier.testTag("SimilarJobCompanyLogo"),
                    data = cardInfo.logo,
                    size = LogoSize.Small,
            )
            Spacer(Modifier.width(16.dp))
            Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
            ) {
                Text(
                        text = cardInfo.title,
                        color = MonsterTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MonsterTheme.typography.title.bold,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                        text = cardInfo.companyName,
                        color = MonsterTheme.colors.textSecondary,
                        style = MonsterTheme.typography.body.regular,
                )
            }

            // offset moves the toggle 12dp toward the end and 12dp up without changing the row's
            // measured size, so the icon sits nearer the card's top corner and does not take extra
            // height.
            Box(modifier = Modifier.offset(x = 12.dp, y = (-12).dp)) {
                ActionIcon(
                        checked = cardInfo.isSaved,
                        onCheckedChange = onLikeCheckedChange,
                )
            }
        }
    }
}

/**
 * A bottom sheet shown while visible is true. The remove button confirms and then closes the
 * sheet; the cancel button only closes it. onDismissRequest is handed to the sheet, and the screen
 * maps it to onUnlikeDismissed. The test tags on both buttons let UI tests find them.
 */
@Composable
fun unlikeConfirmationSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onUnlikeConfirmed: () -> Unit,
) {
    DefaultSheet(
            title = stringResource(StringRes.unlike_sheet_title),
            message = stringResource(StringRes.unlike_sheet_description),
            show = visible,
            // The sheet hands its own dismiss action to the content
            content = { dismissSheet ->
                Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                ) {
                    // onUnlikeConfirmed runs before dismissSheet, so the confirmation is delivered
                    // even if closing the sheet changes the state that controls its visibility.
                    DeleteAction(
                            text = stringResource(StringRes.unlike_sheet_remove),
                            onClick = {
                                onUnlikeConfirmed()
                                dismissSheet()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("DeleteButtonTestTag"),
                    )

                    Spacer(modifier = Modifier.size(16.dp))

                    CancelAction(
                            text = stringResource(StringRes.unlike_sheet_cancel),
                            onClick = {
                                dismissSheet()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("CancelButtonTestTag"),
                    )

                    // Leaves a 24dp margin below the cancel button, at the bottom of the sheet.
                    Spacer(modifier = Modifier.size(24.dp))
                }
            },
            onDismissRequest = onDismissRequest,
    )
}
