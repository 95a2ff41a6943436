/*
 * Renders the job alerts screen with Jetpack Compose, driven by the state flow of
 * JobAlertsViewModel. JobAlertsScreen collects that state and builds a scaffold: a top bar with an
 * optional loading bar, a snackbar host for errors, and a lazy list. The list holds an email
 * opt-in card, an intro text with an add button, and one row per alert. Alerts show as switch rows
 * while the state is in editing mode and as read-only outlined cards otherwise. User actions go
 * back to the view model (enabling opt-in, updating an alert, dismissing an error) or launch the
 * new-alert and edit-alert activities.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts.screen

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.InfoCard as ActionCard
import com.alsatro.design.compose.components.TopBar as ApplyDialogActions
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.SecondaryButton
import com.alsatro.design.compose.components.SwitchItem
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertRemotePreferences
import com.zenderex.app.onboarding.domain.jobalerts.JobAlert
import com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.EditJobAlertActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts.JobAlertsViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.NewJobAlertActivity
import icons.AppIcons
import icons.Add
import icons.NavigationIcon
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme
import theme.ColorPalette

/**
 * Screen entry point. Everything shown comes from viewModel.state, so each new emission recomposes
 * the scaffold, and onNavigateUp is only forwarded to the top bar's back icon.
 */
@Composable
fun JobAlertsScreen(
    viewModel: JobAlertsViewModel,
    onNavigateUp: () -> Unit,
) {
    val context = LocalContext.current
    // collectAsState with no initial value needs a StateFlow and keeps collecting while this
    // composable stays in the composition. Each read through the delegate sees the latest value.
    val uiState by viewModel.state.collectAsState()
    // Remembered so the same host, and any snackbar it is showing, survives recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        containerColor =
            AppTheme.colors.background,
        topBar = {
            Box {
                // The design library's TopBar, imported under the ApplyDialogActions alias. The
                // loading bar is aligned to the bottom of the same Box, so it is drawn over the
                // bar's lower edge.
                ApplyDialogActions(
                    navigationIcon = NavigationIcon.Back,
                    title = stringResource(id = StringRes.job_alerts_title),
                    onNavigateUp = onNavigateUp,
                )
                // When the flag is false nothing is added to the Box, so the bar takes no space.
                if (uiState.showLoadingIndicator) {
                    LoadingIndicator(
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                    )
                }
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState) { snackbarData ->
                Snackbar(snackbarData)
            }
        }
    )
    { innerPadding ->
        val firstError = uiState.errors.firstOrNull()
        // Only the head of the error list is handled. The others wait until it is dismissed, and
        // then firstOrNull returns the next one.
        firstError?.let { error ->
            val errorMessage = stringResource(id = StringRes.job_alerts_error)
            // Keyed on the error object, so the effect restarts only when the head of the list
            // changes. showSnackbar suspends until the snackbar is dismissed or times out. Only
            // then does dismissError remove the error by id, which makes the next error the new
            // head and starts a new effect. If the head changes while the coroutine is suspended,
            // the coroutine is cancelled and dismissError is skipped for the old error.
            LaunchedEffect(error) {
                snackbarHostState.showSnackbar(
                    message = errorMessage,
                )
                viewModel.dismissError(error.id)
            }
        }
        if (uiState.showEmailOptInError) {
            val successMessage = stringResource(id = StringRes.job_alerts_error)
            // Keyed on firstError, not on the flag. While showEmailOptInError stays true, this
            // snackbar is shown again each time the first error changes, and not again while both
            // stay the same.
            LaunchedEffect(firstError) {
                snackbarHostState.showSnackbar(
                    message = successMessage,
                )
            }
        }
        // Padding comes before fillMaxSize and background, so the background is painted only
        // inside the 24 dp side and 16 dp vertical inset. The Scaffold's innerPadding is applied
        // inside that as content padding.
        LazyColumn(
            modifier = Modifier
                .padding(
                    vertical = 16.dp,
                    horizontal = 24.dp,
                )
                .fillMaxSize()
                .background(AppTheme.colors.background),
            contentPadding = innerPadding
        ) {
            // All header content sits in one lazy item, so it scrolls as a single block above the
            // alert rows.
            item {
                // Fades and expands in when the state shows the opt-in card, and collapses out
                // when it is hidden, so the content below slides rather than jumping.
                AnimatedVisibility(
                    visible = uiState.showEmailOptInCard,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically()
                ) {
                    Column {
                        EmailOptInToggle(
                            modifier = Modifier.fillMaxWidth(),
                            onEnableEmailOptIn = {
                                viewModel.enableEmailOptin()
                            },
                            loading = uiState.emailOptInInProgress)
                        // The 32 dp gap sits inside the animated Column, so it appears and
                        // disappears together with the card.
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                }
                // Shown only while the state reports the list as empty.
                AnimatedVisibility(
                    visible = uiState.empty,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically()
                ) {
                    Column {
                        Spacer(modifier = Modifier.size(8.dp))
                        Text(
                            text = stringResource(id = StringRes.add_job_alert_description),
                            style = AppTheme.typography.body.large,
                        )
                        Spacer(modifier = Modifier.size(32.dp))
                    }

                }

                // Composed for every state, whether the list is empty or not.
                Column {
                    Spacer(modifier = Modifier.size(8.dp))
                    Text(
                        text = stringResource(id = StringRes.add_job_alert_description),
                        color = AppTheme.colors.onBackground,
                        style = AppTheme.typography.body.large,
                    )
                    Spacer(modifier = Modifier.size(32.dp))
                    // Starts the new-alert activity from the composable's Context. enabled follows
                    // canAddAlert, and the test tag lets UI tests find the button.
                    PrimaryButton(
                        text = stringResource(id = StringRes.add_job_alert),
                        onClick = {
                            context.startActivity(NewJobAlertActivity.createIntent(context))
                        },
                        modifier = Modifier.testTag("AddJobAlertTestTag"),
                        enabled = uiState.canAddAlert,
                        leadingIcon = AppIcons.Add,
                    )

                    Spacer(modifier = Modifier.size(32.dp))
                }
            }

            // Rows are keyed by alert id, so Compose keeps each row's state with the right alert
            // when items move or are removed. LazyColumn throws if two alerts share an id.
            items(uiState.alerts, key = { it.id }) { item ->
                if (uiState.editing) {

                    // In editing mode, checked mirrors the alert's emailOptIn. Toggling sends
                    // updateAlert a copy of the alert with only that flag changed, and tapping the
                    // row opens the edit activity for this alert. enabled is true only for alerts
                    // whose id is in selectedIds.
                    JobAlertSwitchItem(
                        jobTitle = item.jobTitle,
                        location = context.formatJobAlertSubtitle(item),
                        checked = item.emailOptIn,
                        enabled = uiState.selectedIds.contains(item.id),
                        onAlertClick = {
                            context.startActivity(EditJobAlertActivity.newIntent(context, item))
                        },
                        onCheckedChange = {
                            viewModel.updateAlert(item.copy(emailOptIn = it))
                        }
                    )
                } else {
                    // Outside editing mode the row is a display-only card with no click action.
                    JobAlertCard(
                        jobTitle = item.jobTitle,
                        location = context.formatJobAlertSubtitle(item),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Added after every row, the last one included.
                Spacer(modifier = Modifier.height(16.dp))
            }

        }
    }
}

/**
 * Wraps the design library's SwitchItem with a title, subtitle and on/off status line, and builds
 * a single spoken description for the whole row.
 */
@Composable
private fun JobAlertSwitchItem(
    jobTitle: String,
    location: String,
    checked: Boolean,
    enabled: Boolean,
    onAlertClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Example: jobTitle Designer and location Berlin give "Designer, Berlin " followed by the
    // localized suffix.
    val contentDescription = "$jobTitle, $location ${stringResource(StringRes.job_alert_content_description_suffix)}"

    // The arguments after the content lambda are positional, so their order must match
    // SwitchItem's parameter list; the inverted enabled flag goes in the third slot. clip comes
    // before clickable, so the touch ripple stays inside the medium rounded shape.
    SwitchItem(
        Modifier
            .fillMaxWidth()
            .clip(ShapeDefaults.Medium)
            .clickable(onClick = onAlertClick),
        {
            // weight(1f) is available because the content lambda runs in a RowScope. It gives this
            // column the row width left over after the unweighted children.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(space = 4.dp),
            ) {
                Text(
                    text = jobTitle,
                    style = AppTheme.typography.title.small,
                    color = AppTheme.colors.content.primary,
                )
                Text(
                    text = location,
                    style = AppTheme.typography.body.medium,
                    color = AppTheme.colors.content.secondary,
                )
                // Shows the on or off label for the current checked value.
                StatusText(checked)
            }
        },
        !enabled,
        checked,
        onCheckedChange,
        contentDescription,
    )
}

/**
 * Read-only card for non-editing mode. Its colours come from ColorPalette, picked by the system
 * dark-mode setting rather than from AppTheme.colors.
 */
@Composable
private fun JobAlertCard(
    jobTitle: String,
    location: String,
    modifier: Modifier = Modifier,
) {
    val titleColor = if (isSystemInDarkTheme()) {
        ColorPalette.titleDark
    } else {
        ColorPalette.titleLight
    }

    val secondaryTextColor = if (isSystemInDarkTheme()) {
        ColorPalette.surfaceDark
    } else {
        ColorPalette.surfaceLight
    }

    val borderColor = if (isSystemInDarkTheme()) {
        ColorPalette.borderDark
    } else {
        ColorPalette.borderLight
    }

    // clickable(enabled = false) attaches no action. mergeDescendants turns the card into one
    // accessibility node, so the title and subtitle are read together.
    OutlinedCard(
        modifier = modifier
            .clickable(enabled = false) { }
            .semantics(mergeDescendants = true) {},
        colors = CardDefaults.cardColors(
            containerColor = secondaryTextColor,
            disabledContainerColor = secondaryTextColor,
        ),
        border = BorderStroke(1.dp, borderColor),
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 16.dp,
            ),
        ) {
            // The title and subtitle both use titleColor; only their typography differs.
            Text(
                jobTitle,
                color = titleColor,
                style = AppTheme.typography.title.medium,
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                location,
                color = titleColor,
                style = AppTheme.typography.body.medium,
            )
        }
    }
}

/**
 * Shows the opt-in info card, or a bordered spinner box while loading. The card's size is measured
 * on every layout pass and stored in remembered state, and the loading box reuses that size.
 */
@Composable
fun EmailOptInToggle(
    modifier : Modifier = Modifier,
    onEnableEmailOptIn : () -> Unit,
    loading : Boolean = false
) {
    // Both sizes start at 0 dp, so if loading is true before the card has ever been laid out, the
    // placeholder box is given zero size.
    var height by remember { mutableStateOf(0.dp) }
    var width by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Column(
        modifier = modifier
    ) {

        // Crossfade composes both branches during the transition, so the spinner box fades in at
        // the last size measured for the card.
        Crossfade(targetState = loading, label = "loading_crossfade") { isLoading ->
            if (isLoading) {
                // Keeps the size measured for the opt-in card while loading
                Box(
                    modifier = Modifier
                        .width(width)
                        .height(height)
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.borderSubtle,
                            shape = RoundedCornerShape(8.dp)
                        )
                ) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            } else {
                // onEnableEmailOptIn is wired only to the button inside the card, not to the card
                // itself.
                ActionCard(
                    title = stringResource(id = StringRes.email_opt_in_title),
                    message = stringResource(id = StringRes.email_opt_in_description),
                    leadingIconContent = {
                        Icon(imageVector = Icons.Default.Email, contentDescription = null)
                    },
                    ctaContent = {
                        SecondaryButton(
                            text = stringResource(id = StringRes.email_opt_in_action),
                            onClick = onEnableEmailOptIn
                        )
                    },
                    modifier = Modifier.fillMaxWidth().onGloballyPositioned { coordinates ->
                        height = with(density) { coordinates.size.height.toDp() }
                        // Pixel sizes are converted to dp with the current density so they can
                        // feed the width and height modifiers. For example, 1050 px at density 3.0
                        // becomes 350 dp.
                        width = with(density) { coordinates.size.width.toDp() }
                    }
                )
            }
        }
    }
}

/**
 * Maps checked to the localized on or off label and the matching active or inactive content
 * colour.
 */
@Composable
fun StatusText(checked: Boolean) {
        Text(
            text = if (checked) stringResource(StringRes.job_alert_status_on) else stringResource(StringRes.job_alert_status_off),
            color = if (checked) AppTheme.colors.content.active else AppTheme.colors.content.inactive,
            style = AppTheme.typography.label.small
        )
}

/**
 * Joins details.jobTitle, details.location and details.country with ", ". A bullet and the
 * localized remote label are appended only when the preference is RemoteJobsInCountry. Example:
 * Designer, Berlin, Germany with that preference gives "Designer, Berlin, Germany • " plus the
 * remote string; any other preference gives "Designer, Berlin, Germany".
 */
private fun Context.formatJobAlertSubtitle(alert: JobAlert): String {
    val isRemote = alert.remotePreferences == JobAlertRemotePreferences.RemoteJobsInCountry
    val parts = listOf(alert.details.jobTitle, alert.details.location, alert.details.country)
    return if (isRemote) {
        // The postfix is added once, after the last part, not after each one.
        parts.joinToString(", ", postfix = " • ${getString(StringRes.remote)}")
    } else {
        parts.joinToString(", ")
    }
}
