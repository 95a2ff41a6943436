/*
 * Renders a job details screen from the view model's state flow as a scaffold whose top bar
 * actions and body switch on the Error, Loading or Success state. On success, the body is a Box
 * that stacks a collapsing header over a vertically scrolled column of item sections. The header
 * is measured in its collapsed and expanded forms, and those heights feed a header scroll state
 * tied to the column's scroll state. That header state then drives the column's top spacer, the
 * header's collapse fraction and the position of its shadow. User actions go either to view model
 * methods or to the navigation callbacks passed in, and one-shot requests are cleared through the
 * view model once they are handled.
 */
package com.zenderex.app.presentation.jobdetails.screen

import navigation.ApplyNavigation
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.map
import com.alsatro.design.compose.components.MonsterTopAppBar
import com.zenderex.app.apply.ApplyState
import com.zenderex.app.apply.compose.dialog.ApplyFlow
import com.zenderex.app.apply.compose.dialog.rememberApplyFlowDialogState
import com.zenderex.app.apply.compose.pushpermission.PushPermissionDialog
import com.zenderex.app.apply.compose.rateapp.RateAppDialog
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.status.SavedStatus
import com.zenderex.app.presentation.jobdetails.JobDetailsUiState
import com.zenderex.app.presentation.jobdetails.JobDetailsViewModel
import com.zenderex.app.presentation.jobdetails.screen.header.CollapsingHeader
import com.zenderex.app.presentation.jobdetails.screen.header.CollapsingHeaderEffect
import com.zenderex.app.presentation.jobdetails.screen.header.HeaderState
import com.zenderex.app.presentation.jobdetails.screen.header.renderJobDetailsHeader as JobDetailsHeader
import com.zenderex.app.presentation.jobdetails.screen.header.rememberHeaderScrollState
import com.zenderex.app.util.SnackbarMessageHandler
import jobdetailsitems.ActionItem
import jobdetailsitems.ButtonItem
import jobdetailsitems.DemographicsItem
import jobdetailsitems.DescriptionItem
import jobdetailsitems.FooterItem
import jobdetailsitems.SimilarJobsItem
import jobdetailsitems.SummaryItem
import jobdetailsitems.TitleItem
import jobdetailsui.ActionSection
import jobdetailsui.ButtonSection
import jobdetailsui.DemographicsSection
import jobdetailsui.DescriptionSection
import jobdetailsui.ErrorViewState
import jobdetailsui.FooterSection
import jobdetailsui.LoadingPlaceholder
import jobdetailsui.SimilarJobsSection
import jobdetailsui.SummarySection
import jobdetailsui.TitleSection
import com.zenderex.app.compose.DislikeToggleButton as DislikeToggle
import com.zenderex.app.compose.SaveToggleButton as LikeToggle
import com.lorsalin.jobr.R
import theme.AppTheme
import com.zenderex.app.compose.analytics.logScreenEvent as TrackScreen

/**
 * Displays the job details screen and its top bar.
 * Handles in-app dialogs for the apply flow, push permissions and app rating.
 * @param viewModel The view model providing UI state.
 * @param modifier The modifier for the screen.
 * @param onShareJobClicked Callback when sharing a job.
 * @param onNavigateUp Callback for navigating back.
 * @param onSearchSimilarJobsClick Callback for similar jobs search.
 * @param onCompanySearchClick Callback for company name click.
 * @param onSimilarJobClick Callback for similar job click.
 * @param onApplyNavigation Callback for apply navigation.
 * @param onNavigateToGatedContent Callback for gated content navigation, invoked with [ContractInput].
 * @param onCompanyWebsiteClicked Callback for company website click.
 * @param onStartNewSearchClicked Callback for starting a new search.
 * @param onTryAgainClicked Callback for retrying load.
 */
@Composable
internal fun JobDetailsScreen(
    viewModel: JobDetailsViewModel,
    modifier: Modifier = Modifier,
    onShareJobClicked: (String) -> Unit,
    onNavigateUp: () -> Unit,
    onSearchSimilarJobsClick: (SearchLocation, String) -> Unit,
    onCompanySearchClick: (SearchLocation, String) -> Unit,
    onSimilarJobClick: (JobId) -> Unit,
    onApplyNavigation: (ApplyNavigation) -> Unit,
    onNavigateToGatedContent: (ContractInput) -> Unit,
    onCompanyWebsiteClicked: (String) -> Unit,
    onStartNewSearchClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
) {
    // Remembered so the same host survives recomposition. The scaffold's SnackbarHost shows what
    // the Success branch's SnackbarMessageHandler posts to this host.
    val snackbarHostState = remember { SnackbarHostState() }

    // Every emission of viewState recomposes the screen, and the top bar and the body both read
    // this one value, so they always show the same state.
    val uiState by viewModel.viewState.collectAsState()
    // The second argument is false only when the state is Success and its applyState is
    // ApplyState.Error. For Loading, the safe cast gives null, and null !is ApplyState.Error is
    // true.
    TrackScreen(
        AppScreenName.JOB_DETAILS,
        (uiState as? JobDetailsUiState.Success)?.applyState !is ApplyState.Error,
    )
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            MonsterTopAppBar(
                null,
                navigationIcon = R.drawable.ic_arrow_back,
                title = stringResource(R.string.job_details_title),
                actions = {
                    TopBarActions(
                        state = uiState,
                        viewModel = viewModel,
                        onShareJobClicked = onShareJobClicked,
                    )
                },
                onNavigateUp = onNavigateUp,
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { snackbarData -> Snackbar(snackbarData) }
        },
    ) { paddingValues ->
        when (val state = uiState) {
            is JobDetailsUiState.Error -> ErrorViewState(
                state = state,
                scaffoldPadding = paddingValues,
                onTryAgainClicked = onTryAgainClicked,
                onStartNewSearchClicked = onStartNewSearchClicked,
            )

            is JobDetailsUiState.Loading -> LoadingPlaceholder(paddingValues)

            is JobDetailsUiState.Success -> {
                // Runs only in the Success branch, so snackbar messages appear only while content
                // is shown. dismissError is passed so the handler can report each message back to
                // the view model.
                SnackbarMessageHandler(
                    uiState.messages,
                    snackbarHostState,
                    viewModel::dismissError,
                )
                // The scaffold padding is passed down so that both the content and the header box
                // sit inside the top bar and snackbar insets.
                JobDetailsContent(
                    state = state,
                    viewModel = viewModel,
                    onNavigateToGatedContent = onNavigateToGatedContent,
                    onCompanyWebsiteClicked = onCompanyWebsiteClicked,
                    onSearchSimilarJobsClick = onSearchSimilarJobsClick,
                    onCompanySearchClick = onCompanySearchClick,
                    onSimilarJobClick = onSimilarJobClick,
                    onApplyNavigation = onApplyNavigation,
                    paddingValues = paddingValues,
                )
            }
        }
    }
}

/**
 * Adds top bar actions for the current state. Error and Loading add nothing, so the bar then shows
 * only its navigation icon and title.
 */
@Composable
private fun TopBarActions(
    state: JobDetailsUiState,
    viewModel: JobDetailsViewModel,
    onShareJobClicked: (String) -> Unit,
) {
    when (state) {
        is JobDetailsUiState.Error -> return
        is JobDetailsUiState.Loading -> return
        is JobDetailsUiState.Success -> {
            // The like and dislike toggles appear only when the header carries a job status, while
            // the share button is shown for every Success state.
            if (state.jobHeader.jobStatus != null) {
                // Both toggles read one savedStatus value, so at most one of them is checked at a
                // time. Each toggle reports its new checked value together with the job id.
                DislikeToggle(
                    checked = state.jobStatus.savedStatus == SavedStatus.DISLIKED,
                    onCheckedChange = {
                        viewModel.onDislikeChanged(it, state.job.id)
                    },
                )
                LikeToggle(
                    checked = state.jobStatus.savedStatus == SavedStatus.LIKED,
                    onCheckedChange = {
                        viewModel.onLikedChanged(it, state.job.id)
                    },
                )
            }
            // Share hands the job's monsterUrl string to the caller. The icon has a null content
            // description.
            IconButton(
                onClick = {
                    onShareJobClicked(state.job.monsterUrl)
                },
            ) {
                Icon(imageVector = Icons.Default.Share, contentDescription = null)
            }
        }
    }
}

/**
 * Lays out the loaded job: it handles pending gated content navigation, measures the header and
 * wires it to the scroll, shows the dialogs, renders each item section and draws the header with
 * its shadow on top.
 */
@Composable
private fun JobDetailsContent(
    state: JobDetailsUiState.Success,
    viewModel: JobDetailsViewModel,
    onNavigateToGatedContent: (ContractInput) -> Unit,
    onCompanyWebsiteClicked: (String) -> Unit,
    onSearchSimilarJobsClick: (SearchLocation, String) -> Unit,
    onCompanySearchClick: (SearchLocation, String) -> Unit,
    onSimilarJobClick: (JobId) -> Unit,
    onApplyNavigation: (ApplyNavigation) -> Unit,
    paddingValues: PaddingValues,
) {
    state.job

    // This navigation runs in an effect keyed on the pending request, which is cleared right
    // after, so a later recomposition does not navigate to the same gated content again.
    val pendingGatedContent = state.pendingGatedContent
    LaunchedEffect(pendingGatedContent) {
        // The effect also runs when the key is null, both on first composition and after the view
        // model clears the request; in that case it does nothing.
        if (pendingGatedContent != null) {
            onNavigateToGatedContent(pendingGatedContent)
            // Clearing right after navigating changes the effect key back to null, which stops a
            // repeat navigation.
            viewModel.clearActionState()
        }
    }

    // This one scroll state is shared by the column's verticalScroll and the header state, so the
    // header follows how far the content has scrolled.
    val scrollState = rememberScrollState()
    val headerState = rememberHeaderScrollState(scrollState)

    // Report the header height in its collapsed and expanded forms
    CollapsingHeader(
        header = state.jobHeader,
        onHeightUpdated = headerState::onMinHeaderHeightUpdated,
        contentType = HeaderState.COLLAPSED,
    )

    // This second measurement feeds the max height, and the collapsed one above feeds the min
    // height. The header state needs both heights to work out how far the header can shrink.
    CollapsingHeader(
        header = state.jobHeader,
        onHeightUpdated = headerState::onMaxHeaderHeightUpdated,
        contentType = HeaderState.EXPANDED,
    )

    // Keeps headerState in step with scrollState, so the spacer height, collapse fraction and
    // header offset change as the user scrolls.
    CollapsingHeaderEffect(headerState = headerState, scrollState = scrollState)

    // In a Box, children declared later are drawn on top. The header is declared after the column,
    // so it overlays the scrolled content.
    Box(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(paddingValues)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The padding has 24dp sides and bottom and no top. Most sections use it, but the
        // description section uses fillMaxWidth instead, and the similar jobs section takes it as
        // container padding.
        val contentPadding = PaddingValues(start = 24.dp, end = 24.dp, bottom = 24.dp)
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .verticalScroll(scrollState)
                .fillMaxSize(),
        ) {
            // The remember is keyed on the view model, so the mapped flow is built once per view
            // model and not on every recomposition. Any state that is not Success maps to
            // ApplyState.Idle.
            val applyFlowDialogState = rememberApplyFlowDialogState(
                remember(viewModel) {
                    viewModel.viewState.map { (it as? JobDetailsUiState.Success)?.applyState ?: ApplyState.Idle }
                },
                viewModel::restartApplyWithSideEffect,
                onApplyNavigation,
                viewModel::cancelApply,
            )

            // Shows the apply dialogs that the apply flow dialog state drives. Restarting and
            // cancelling go back to the view model, and navigation goes to onApplyNavigation.
            ApplyFlow(applyFlowDialogState)

            // Visibility comes from the Success state's flag, and the view model is told once the
            // dialog has been shown.
            PushPermissionDialog(
                state.showPushPermissionDialog,
                viewModel::notifyPushPermissionDialogShown,
            )

            // Shown while showRateAppDialog is set, and dismissal is reported back to the view
            // model.
            RateAppDialog(
                state.showRateAppDialog,
                viewModel::dismissRateAppDialog,
            )

            // Reserves room for the overlaid header. spacerHeight is in pixels and is turned into
            // dp with the current density; for example, 480px at density 3 gives 160dp.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LocalDensity.current.run { headerState.spacerHeight.toDp() }),
            )

            // Sections are rendered in the order of state.items, and the when covers each listed
            // item type.
            state.items.forEach { jobDetailsItem ->
                when (jobDetailsItem) {
                    is TitleItem -> TitleSection(item = jobDetailsItem, modifier = Modifier.padding(contentPadding))
                    is SummaryItem -> SummarySection(item = jobDetailsItem, modifier = Modifier.padding(contentPadding))
                    is ActionItem -> ActionSection(item = jobDetailsItem, modifier = Modifier.padding(contentPadding))
                    is ButtonItem -> ButtonSection(
                        item = jobDetailsItem,
                        onCompanyClicked = onCompanyWebsiteClicked,
                        modifier = Modifier.padding(contentPadding),
                    )
                    is DescriptionItem -> DescriptionSection(item = jobDetailsItem, modifier = Modifier.fillMaxWidth())
                    is SimilarJobsItem -> SimilarJobsSection(
                        similarJobsState = viewModel.similarJobsState.collectAsState(),
                        onSimilarJobClick = onSimilarJobClick,
                        onLikeChanged = { jobId, isLiked ->
                            viewModel.onLikedChanged(isLiked, jobId)
                        },
                        containerPaddingValues = contentPadding,
                    )
                    is FooterItem -> FooterSection(item = jobDetailsItem, modifier = Modifier.padding(contentPadding))
                    is DemographicsItem -> DemographicsSection(item = jobDetailsItem, modifier = Modifier.padding(contentPadding))
                }
            }

            // Adds 24dp of space after the last section, so it does not sit flush against the
            // bottom when scrolled to the end.
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Gives the shadow depth in pixels for drawing; for example, at density 2.5, 16dp becomes
        // 40px.
        val shadowHeight = LocalDensity.current.run { 16.dp.toPx() }
        // The header gets the collapse fraction from the header state. Its apply and
        // mark-as-applied actions go straight to the view model, and its search actions go to the
        // callbacks passed in.
        JobDetailsHeader(
            state.jobHeader,
            onSearchSimilarJobsClick,
            onCompanySearchClick,
            viewModel::startApply,
            viewModel::markAsApplied,
            headerState.collapseFraction,
            Modifier
                .fillMaxWidth()
                // Soft shadow drawn right below the header's current offset
                .drawWithCache {
                    // The gradient fades from black at 6% alpha to transparent over shadowHeight
                    // pixels, starting at the header's current offset. For example, with an offset
                    // of 200px and a shadowHeight of 40px, it runs from 200px to 240px.
                    val gradient = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.06f),
                            Color.Transparent,
                        ),
                        startY = headerState.headerOffset,
                        endY = headerState.headerOffset + shadowHeight,
                    )

                    // The rectangle matches the gradient: it starts at headerOffset, spans the
                    // full width and is shadowHeight tall, so the fade fills it exactly.
                    onDrawBehind {
                        drawRect(
                            brush = gradient,
                            topLeft = Offset(
                                x = 0f,
                                y = headerState.headerOffset,
                            ),
                            size = Size(
                                width = size.width,
                                height = shadowHeight,
                            ),
                        )
                    }
                }
                .semantics { isTraversalGroup = true }
                .background(AppTheme.colors.background),
        )
    }
}
