/*
 * Builds the manage-account screen: a scaffold whose top bar's trailing icon calls
 * onCloseScreenClick, and a lazy list of full-width settings rows separated by dividers. The first
 * four rows forward taps straight to navigation callbacks. The sign-out and delete rows instead
 * set flags in the state object from rememberManageAccountState, which open confirmation bottom
 * sheets built by SignOutDialogView and DeleteAccountDialogView. A third sheet,
 * ShowInfoBottomSheet, follows the view model's showAccountOption flow, which is copied into the
 * same state object and reset in both places on dismiss.
 */
package com.zenderex.app.presentation.menu.manageaccount

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.MonsterBottomSheet as ActionBottomSheet
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.TextButton as TertiaryButton
import com.alsatro.design.compose.components.TopBar
import color.dayNightColor as resolveColor
import com.lorsalin.jobr.R.drawable as ColorPalette
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme
import theme.DestructiveColor
import theme.DestructiveColorVariant

/**
 * Manage account screen.
 *
 * @param viewModel Screen view model.
 * @param onWorkAuthorizationSettingsClick Listener of work authorization settings clicks.
 * @param onApplySettingsClick Listener on apply settings clicks.
 * @param onVisibilityToEmployersClick Listener on visibility to employers clicks.
 * @param onCommunicationPreferencesClick Listener on communication preferences clicks.
 * @param onSignOutConfirmed Listener on sign out dialog confirmation.
 * @param onDeleteAccountConfirmed Listener on delete account dialog confirmation.
 * @param onCloseScreenClick Listener on close screen.
 */
@Composable
fun ManageAccountScreen(
    viewModel: ManageAccountViewModel,
    onWorkAuthorizationSettingsClick: () -> Unit,
    onApplySettingsClick: () -> Unit,
    onVisibilityToEmployersClick: () -> Unit,
    onCommunicationPreferencesClick: () -> Unit,
    onSignOutConfirmed: () -> Unit,
    onDeleteAccountConfirmed: () -> Unit,
    onCloseScreenClick: () -> Unit,
) {
    // Holds the three sheet-visibility flags. Rows and sheets below read and write its fields
    // directly, so only the info-sheet flag ever goes through the view model.
    val viewState = rememberManageAccountState()
    // Collected from showAccountOption; of the three sheets, only the info sheet is driven by this
    // value.
    val showGeneralErrorDialog: Boolean by viewModel.showAccountOption.collectAsState()
    // Keyed on the collected value, so the copy into viewState runs only when that value changes.
    // With true followed by another true, the effect does not rerun.
    LaunchedEffect(showGeneralErrorDialog) {
        viewState.showInfoBottomSheet = showGeneralErrorDialog
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopBar(
                title = stringResource(id = StringRes.manage_account_title),
                trailingIcon = ColorPalette.ic_close,
                trailingIconContentDescription = stringResource(id = StringRes.close),
                onTrailingIconClick = onCloseScreenClick,
            )
        },
        containerColor = AppTheme.colors.background,
    ) { contentPadding: PaddingValues ->
        DeleteAccountDialogView(
            isDialogVisible = viewState.showDeleteAccountDialog,
            onDismissRequest = { viewState.showDeleteAccountDialog = false },
            onDeleteConfirmed = onDeleteAccountConfirmed,
        )

        // All three sheets are placed in the scaffold body ahead of the list and receive their
        // flag as show, so they stay composed even while hidden.
        SignOutDialogView(
            isDialogVisible = viewState.showSignOutDialog,
            onDismissRequest = { viewState.showSignOutDialog = false },
            onSignOutConfirmed = onSignOutConfirmed,
        )

        // On dismiss, both the local flag and the view model are set to false. If only the local
        // flag were cleared, the collected value would stay true, the effect key above would not
        // change, and a later true could not reopen the sheet.
        ShowInfoBottomSheet(
            isBottomSheetVisible = viewState.showInfoBottomSheet,
            onDismissRequest = {
                viewState.showInfoBottomSheet = false
                viewModel.setShowAccountOption(false)
            },
        )

        // Start and end are resolved against the current layout direction because PaddingValues
        // keeps them relative. Only the top gains 24.dp: a scaffold top inset of 64.dp puts the
        // first row 88.dp down.
        LazyColumn(
            contentPadding = PaddingValues(
                start = contentPadding.calculateStartPadding(LocalLayoutDirection.current),
                top = contentPadding.calculateTopPadding() + 24.dp,
                end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
                bottom = contentPadding.calculateBottomPadding(),
            ),
        ) {
            // Each item pairs one row with the divider beneath it, so a row and its separator
            // scroll as a single list entry.
            item {
                SettingsRow(
                    name = stringResource(id = StringRes.work_authorization_settings),
                    onClick = onWorkAuthorizationSettingsClick,
                )
                showDivider()
            }

            item {
                SettingsRow(
                    name = stringResource(id = StringRes.apply_settings),
                    onClick = onApplySettingsClick,
                )
                showDivider()
            }

            item {
                SettingsRow(
                    name = stringResource(id = StringRes.visibility_to_employers),
                    onClick = onVisibilityToEmployersClick,
                )
                showDivider()
            }

            item {
                SettingsRow(
                    name = stringResource(id = StringRes.communication_preferences),
                    onClick = onCommunicationPreferencesClick,
                )
                showDivider()
            }

            // A divider-only item directly after the previous row's divider draws a doubled rule
            // between the navigation rows and the sign-out and delete rows.
            item {
                showDivider()
            }

            // Without a chevron, this row only raises the sign-out sheet. onSignOutConfirmed runs
            // solely from that sheet's confirm button.
            item {
                SettingsRow(
                    name = stringResource(id = StringRes.sign_out),
                    showIcon = false,
                    onClick = { viewState.showSignOutDialog = true },
                )
                showDivider()
            }

            // Like sign-out, this row only opens its sheet. isDestructive switches the label to
            // the destructive color.
            item {
                SettingsRow(
                    name = stringResource(id = StringRes.delete_account),
                    showIcon = false,
                    isDestructive = true,
                    onClick = { viewState.showDeleteAccountDialog = true },
                )
                showDivider()
            }
        }
    }
}

/**
 * Sign-out confirmation sheet. Visibility and dismissal are owned by the caller; this function
 * only wires the two buttons.
 */
@Composable
fun SignOutDialogView(
    isDialogVisible: Boolean,
    onDismissRequest: () -> Unit,
    onSignOutConfirmed: () -> Unit,
) {
    // The content lambda's parameter shadows the outer onDismissRequest, so both buttons call the
    // dismiss action the sheet passes in, not the caller's directly. Confirm calls
    // onSignOutConfirmed first, then dismisses.
    ActionBottomSheet(
        title = stringResource(id = StringRes.sign_out),
        message = stringResource(id = StringRes.sign_out_dialog_message),
        show = isDialogVisible,
        content = { onDismissRequest ->
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("SignOutConfirmationButtonTestTag"),
                text = stringResource(id = StringRes.sign_out),
                onClick = {
                    onSignOutConfirmed()
                    onDismissRequest()
                },
            )
            TertiaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("SignOutCancelButtonTestTag"),
                text = stringResource(id = StringRes.cancel),
                onClick = { onDismissRequest() },
            )
        },
        onDismissRequest = onDismissRequest,
    )
}

/**
 * Reuses the sign-out title with the sign_out_error_message text. Because content is empty, there
 * are no buttons, and the sheet's own onDismissRequest is the only way to close it.
 */
@Composable
fun ShowInfoBottomSheet(
    isBottomSheetVisible: Boolean,
    onDismissRequest: () -> Unit,
) {
    ActionBottomSheet(
        title = stringResource(id = StringRes.sign_out),
        message = stringResource(id = StringRes.sign_out_error_message),
        show = isBottomSheetVisible,
        content = {},
        onDismissRequest = onDismissRequest,
    )
}

/**
 * Shared separator that gives every divider in the list the same borderSubtle color.
 */
@Composable
private fun showDivider() {
    HorizontalDivider(
        color = AppTheme.colors.borderSubtle,
    )
}

/**
 * A single tappable settings line: a label and, by default, a trailing chevron. showIcon and
 * isDestructive are optional, so callers pass name and onClick by name.
 */
@Composable
fun SettingsRow(
    showIcon: Boolean = true,
    name: String,
    isDestructive: Boolean = false,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 24.dp padding is inside the touch target and the
    // whole padded row responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(24.dp)
            .semantics(mergeDescendants = true) {
                // Merged descendants with a Button role make accessibility services announce the
                // label and row as one button. That is why the chevron needs no description.
                role = Role.Button
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Computed on every composition, even when the row is not destructive, where it goes
        // unused.
        val destructiveColor = resolveColor(DestructiveColor, DestructiveColorVariant)

        Text(
            text = name,
            style = AppTheme.typography.body.medium,
            color = if (!isDestructive) {
                AppTheme.colors.contentPrimary
            } else {
                destructiveColor
            },
        )

        // Rows used for sign-out and delete pass false here, so their label sits alone at the
        // start.
        if (showIcon) {
            // The weighted spacer takes all leftover width and pushes the chevron to the end edge.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = ColorPalette.ic_chevron),
                contentDescription = null,
                tint = AppTheme.colors.contentPrimary,
            )
        }
    }
}

/**
 * Delete-account confirmation sheet. It is built the same way as SignOutDialogView but with its
 * own title, message, confirm text and test tags.
 */
@Composable
fun DeleteAccountDialogView(
    isDialogVisible: Boolean,
    onDismissRequest: () -> Unit,
    onDeleteConfirmed: () -> Unit,
) {
    // As in the sign-out sheet, confirm runs onDeleteConfirmed before the sheet-provided dismiss.
    // Cancel and outside dismissal never reach the delete callback.
    ActionBottomSheet(
        title = stringResource(id = StringRes.delete_account_dialog_title),
        message = stringResource(id = StringRes.delete_account_dialog_message),
        show = isDialogVisible,
        content = { onDismissRequest ->
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("DeleteConfirmationButtonTestTag"),
                text = stringResource(id = StringRes.delete_account_dialog_confirm),
                onClick = {
                    onDeleteConfirmed()
                    onDismissRequest()
                },
            )
            TertiaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("DeleteCancelButtonTestTag"),
                text = stringResource(id = StringRes.cancel),
                onClick = { onDismissRequest() },
            )
        },
        onDismissRequest = onDismissRequest,
    )
}
