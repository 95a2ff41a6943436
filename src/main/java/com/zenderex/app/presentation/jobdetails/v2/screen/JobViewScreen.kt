/*
 * Renders the job details screen from the view model's JobViewUiState, which is collected as
 * Compose state so that each new state recomposes the parts that read it. The top bar holds the
 * dislike and save toggles, which are shown only while the job status does not report applied,
 * plus a share button. The body holds the apply flow, the push permission and rate app dialogs,
 * the header, and a list of sections picked by their runtime type. User actions go back to the
 * view model, and every navigation goes out through the callback parameters. Gated content is
 * forwarded once and then cleared through dismissGatedContent.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen

import navigation.ApplyNavigation
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jobsections.AboutCompanySection
import jobsections.BenefitsSection
import jobsections.JobDescriptionSection
import jobsections.JobSkillsComponent
import jobsections.NumbersAndFactsSection
import jobsections.SimilarJobsComponent

import theme.AppTheme
import com.alsatro.design.compose.components.MonsterTopAppBar
import com.zenderex.app.apply.ApplyState as ApplyFlowEvent
import com.zenderex.app.apply.compose.dialog.ApplyFlow
import com.zenderex.app.apply.compose.dialog.rememberApplyFlowDialogState
import com.zenderex.app.apply.compose.pushpermission.PushPermissionDialog
import com.zenderex.app.apply.compose.rateapp.RateAppDialog
import com.zenderex.app.compose.DislikeToggleButton
import com.zenderex.app.compose.SaveToggleButton
import com.zenderex.app.compose.analytics.logScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.gatedcontent.presentation.ContractInput as GatedContent
import com.zenderex.app.jobs.status.SavedStatus
import com.zenderex.app.presentation.jobdetails.v2.JobViewUiState
import com.zenderex.app.presentation.jobdetails.v2.JobViewViewModel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.JobViewHeader
import com.zenderex.app.util.SnackbarMessageHandler as UserMessage
import com.zenderex.app.domain.location.SearchLocation

import kotlinx.coroutines.flow.map

import com.lorsalin.jobr.R

/**
 * The screen never navigates by itself: each route out, including share, website, similar jobs,
 * apply navigation and gated content, is a lambda supplied by the caller.
 */
@Composable
fun JobViewScreen(
    viewModel: JobViewViewModel,
    modifier: Modifier = Modifier,
    onShareJobClicked: (String) -> Unit,
    onNavigateUp: () -> Unit,
    onSearchSimilarJobsClick: (SearchLocation, String) -> Unit,
    onSimilarJobClick: (JobId) -> Unit,
    onApplyNavigation: (ApplyNavigation) -> Unit,
    onNavigateToGatedContent: (GatedContent) -> Unit,
    onCompanyWebsiteClicked: (String) -> Unit,
) {

    // remember keeps one SnackbarHostState across recompositions, so snackbars queued by
    // UserMessage are not lost when the screen recomposes.
    val snackbarHostState = remember { SnackbarHostState() }
    // Reads through getViewState inside the lambdas below are reads of this State, so each of
    // those scopes recomposes when jobViewState emits.
    val viewState = viewModel.jobViewState.collectAsState()

    // job is read once per composition of JobViewScreen, and the toggle lambdas capture this
    // value, so they act on the id from the latest recomposition.
    val job = viewState.getViewState().job

    // A view is reported for every apply state: none of them means that the apply dialog was closed.
    logScreenEvent(
        screenName = AppScreenName.JOB_DETAILS,
        emitOnResume = true
    )

    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            MonsterTopAppBar(
                null,
                navigationIcon = R.drawable.ic_navigate_up,
                title = stringResource(R.string.job_view_title),
                actions = {
                    val savedStatus = viewState.getViewState().jobStatus
                    if (savedStatus?.isApplied != true) {
                        // The toggle is checked only when savedStatus equals DISLIKED, so a null
                        // jobStatus shows it unchecked. The new checked value is passed to the
                        // view model together with job.id.
                        DislikeToggleButton(
                            checked = viewState.getViewState().jobStatus?.savedStatus == SavedStatus.DISLIKED,
                            onCheckedChange = { isDisliked -> viewModel.onDislikeChanged(isDisliked, job.id) }
                        )
                        // Mirrors the dislike toggle. It is checked only for LIKED, and the change
                        // goes to onLikedChanged.
                        SaveToggleButton(
                            checked = viewState.getViewState().jobStatus?.savedStatus == SavedStatus.LIKED,
                            onCheckedChange = { isLiked -> viewModel.onLikedChanged(isLiked, job.id) }
                        )
                    }
                    IconButton(onClick = { onShareJobClicked(viewModel.jobViewState.value.job.monsterUrl) }) {
                        // The click handler reads jobViewState.value when it runs instead of using
                        // the captured job, so the shared URL comes from the state at click time.
                        Icon(imageVector = Icons.Default.Share, contentDescription = null)
                    }
                },
                onNavigateUp = onNavigateUp
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData: SnackbarData ->
                    Snackbar(snackbarData = snackbarData)
                }
            )
        }
    ) { paddingValues: PaddingValues ->
        UserMessage(
            messages = viewState.getViewState().errors,
            snackbarHostState = snackbarHostState,
            onSnackbarDismissed = viewModel::onErrorDismissed
        )

        // Navigate to the gated content once, then clear it from the state
        val gatedContent = viewState.getViewState().gatedContentState
        // Navigation runs in an effect keyed on the gated content. Clearing the gated content right away stops each
        // later recomposition from calling onNavigateToGatedContent again while the state still
        // holds it.
        LaunchedEffect(gatedContent) {
            // A null key makes the effect do nothing, so the relaunch that follows
            // dismissGatedContent clearing the state does not navigate again.
            gatedContent?.let {
                onNavigateToGatedContent(it)
                viewModel.dismissGatedContent()
            }
        }

        // Modifier order matters here. The background is applied before the paddings, so it also
        // covers the Scaffold insets. The content is then inset by the Scaffold padding plus 24dp
        // on each side before it becomes scrollable.
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(paddingValues)
                .padding(start = 24.dp, end = 24.dp)
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole body is built inside job?.let, so a null job leaves an empty column.
            job?.let {
                val viewState = viewModel.jobViewState.collectAsState()
                // This flow emits the flowEvent of every JobViewUiState and is passed to the
                // dialog state as applyFailure.
                val applyEvents = viewModel.jobViewState.map { it.flowEvent }
                // Side effects restart the apply through the view model, navigation effects go to
                // the caller's onApplyNavigation, and a cancel reaches cancelApply.
                val applyState = rememberApplyFlowDialogState(
                    applyFailure = applyEvents,
                    onSideEffect = {
                        viewModel.restartApplyWithSideEffect(it)
                    },
                    onNavigationEffect = onApplyNavigation,
                    onCancelApply = viewModel::cancelApply
                )
                ApplyFlow(applyFlowState = applyState)

                // Visibility follows the showPushPermissionDialog flag, and the shown callback
                // reports back to the view model.
                PushPermissionDialog(
                    showDialog = viewState.getViewState().showPushPermissionDialog,
                    onDialogShown = { viewModel.notifyPushPermissionDialogShown() }
                )
                // Shown while showRateAppDialog is set. Its shown callback calls
                // dismissRateAppDialog.
                RateAppDialog(
                    showDialog = viewState.getViewState().showRateAppDialog,
                    onDialogShown = { viewModel.dismissRateAppDialog() }
                )

                // Starting an apply calls startApply, and marking the job as applied calls
                // completeApply with job.jobId.
                JobViewHeader(
                    jobViewHeaderComponent = viewState.getViewState().headerData,
                    onSearchSimilarJobsClick = onSearchSimilarJobsClick,
                    onStartApply = { viewModel.startApply() },
                    onMarkAsAppliedClicked = { viewModel.completeApply(job.jobId) },
                    modifier = Modifier.fillMaxWidth()
                )

                // Sections render in the order of userData. Each element's type chooses its
                // composable, and types with no branch render nothing.
                viewState.getViewState().userData.forEach { component ->
                    when (component) {
                        is JobDescriptionSection -> JobViewDescriptionSection(component)
                        is AboutCompanySection -> JobViewAboutCompanySection(component)
                        is BenefitsSection -> JobViewBenefitsSection(component)
                        is NumbersAndFactsSection -> JobViewNumbersAndFactsSection(component, onCompanyWebsiteClicked)
                        is SimilarJobsComponent -> {
                            // Similar jobs do not use the component's own data. They read a
                            // separate similarJobsViewState flow.
                            val jobsState = viewModel.similarJobsViewState.collectAsState()
                            // The callback's second argument is forwarded as the dislike flag,
                            // along with the id of the similar job that was toggled.
                            SimilarJobsSection(
                                state = jobsState,
                                onSimilarJobClick = onSimilarJobClick,
                                onDislikeCheckedChange = { jobId, isLiked -> viewModel.onDislikeChanged(isLiked, jobId) }
                            )
                        }
                        is JobSkillsComponent -> JobViewSkillsSection(component)
                        else -> {}
                    }
                }
                // Adds 24dp of space after the last section at the bottom of the scrolling column.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Returns the State's current value. When it is called during composition, that read subscribes
 * the calling scope to later changes.
 */
private fun State<JobViewUiState>.getViewState(): JobViewUiState {
    return value
}
