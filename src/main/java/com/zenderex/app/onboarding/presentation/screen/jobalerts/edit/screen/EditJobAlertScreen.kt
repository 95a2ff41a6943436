/*
 * Shows the edit form for an existing job alert and sends each user action either to
 * EditJobAlertViewModel or to a navigation callback. The screen collects the view model's uiState
 * and builds every control from it; most inputs and both buttons are disabled while isLoading is
 * true. Error and Success entries in state.events become a snackbar and a bottom sheet, and each
 * is handed back through dismissError with its id once handled. The flag that shows the delete
 * confirmation lives in local view state, not in the view model.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.screen

import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.CountryInputField as CountryField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.DuplicateAlertBottomSheet as ErrorDismissHandler
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.JobTitleTypeAheadInputField as JobTitleField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.LocationInputField as LocationField
import com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components.RemotePreferencesList as RemotePreferencesSelector
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.MonsterBottomSheet as BottomSheet
import com.alsatro.design.compose.components.CheckboxWithLabel
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.TopBar
import com.alsatro.design.compose.components.SecondaryButton
import com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.EditJobAlertViewModel
import com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.NotificationViewItem
import icons.delete as Delete
import icons.AppIcons as Icons
import icons.NavigationIcon
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme

@Composable
internal fun EditJobAlertScreen(
	viewModel: EditJobAlertViewModel,
	onCloseScreen: () -> Unit,
	onPickJobTitle: () -> Unit,
	onSelectCountry: () -> Unit,
	onSelectLocation: (String) -> Unit,
) {
	val snackbarHostState = remember { SnackbarHostState() }
	// Local view state; in this file it carries only confirmDeleteDialogState, which the delete
	// button sets and the confirmation sheet clears.
	val viewState = rememberEditJobAlertViewState()
	val state by viewModel.uiState.collectAsState()

	// Runs in an effect keyed on isClosed, so onCloseScreen fires once when isClosed becomes true
	// rather than on every recomposition.
	LaunchedEffect(state.isClosed) {
		if (state.isClosed) {
			onCloseScreen()
		}
	}

	Scaffold(
		modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
		topBar = {
			Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
				// Back navigation calls onCloseScreen directly, so leaving this way does not go
				// through saveJobAlert.
				TopBar(
					title = stringResource(StringRes.edit_alert),
					navigationIcon = NavigationIcon.Back,
					onNavigateUp = onCloseScreen,
				)
				if (state.isLoading) {
					// The indicator is aligned to the bottom of the same Box, so it sits over the
					// lower edge of the top bar rather than pushing content down.
					LoadingIndicator(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter))
				}
			}
		},
		bottomBar = {
			Column(
				modifier = Modifier.background(color = AppTheme.colors.surface)
					.padding(vertical = 16.dp),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				Divider()
				Spacer(modifier = Modifier.height(16.dp))
				// This button only opens the confirmation sheet; nothing is deleted until the
				// sheet's own button is pressed.
				SecondaryButton(
					text = stringResource(StringRes.delete_alert),
					onClick = { viewState.confirmDeleteDialogState = true },
					modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
					enabled = !state.isLoading,
					leadingIcon = Icons.Delete,
				)
				Spacer(modifier = Modifier.height(16.dp))
				// Saving is delegated; the screen closes only if the view model later reports
				// isClosed.
				PrimaryButton(
					text = stringResource(StringRes.save_changes),
					onClick = viewModel::saveJobAlert,
					modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
					enabled = !state.isLoading,
				)
			}
		},
		snackbarHost = {
			SnackbarHost(hostState = snackbarHostState) { data ->
				Snackbar(snackbarData = data)
			}
		},
		containerColor = AppTheme.colors.surface,
	) { paddingValues ->
		val error = state.events.firstOrNull { it is NotificationViewItem.Error }
		// Only the first Error in events is shown at a time. After it is dismissed by id, any
		// later error becomes the first and is shown next.
		if (error != null) {
			// stringResource is composable, so the text is resolved here and not inside the
			// coroutine below.
			val message = stringResource(StringRes.error_general)
			LaunchedEffect(error) {
				// showSnackbar suspends until the snackbar goes away, so dismissError runs only
				// after the user has seen the message.
				snackbarHostState.showSnackbar(message = message)
				viewModel.dismissError(error.id)
			}
		}
		val success = state.events.firstOrNull { it is NotificationViewItem.Success }
		// The sheet stays visible while any Success event exists in state.events.
		ErrorDismissHandler(
			showSheet = success != null,
			onDismissRequest = {
				state.events.firstOrNull { it is NotificationViewItem.Success }?.let {
					// Dismissal re-reads state.events at click time and passes that Success id to
					// dismissError, the same method used for errors.
					viewModel.dismissError(it.id)
				}
			},
		)
		DeleteJobAlertDialog(
			enabled = viewState.confirmDeleteDialogState,
			onDismissRequest = { viewState.confirmDeleteDialogState = false },
			onDeleteConfirmed = viewModel::deleteJobAlert,
		)
		// Scroll is applied before the padding, so the padded content scrolls. paddingValues keeps
		// it clear of both bars, and imePadding lifts it above the keyboard.
		Column(
			modifier = Modifier.verticalScroll(rememberScrollState()).padding(paddingValues).imePadding()
				.fillMaxSize().padding(24.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			JobTitleField(
				isTypeAheadSupported = state.isTypeAheadEnabled,
				text = state.jobTitle,
				modifier = Modifier.fillMaxWidth(),
				onValueChanged = viewModel::setJobTitle,
				onPickJobTitle = onPickJobTitle,
				enabled = !state.isLoading,
			)
			// Falls back to an empty string when no country has been chosen yet.
			val country = state.country?.name ?: ""
			Spacer(modifier = Modifier.height(24.dp))
			CountryField(
				text = country,
				modifier = Modifier.fillMaxWidth(),
				onSelectCountry = onSelectCountry,
				enabled = !state.isLoading,
			)

			Spacer(modifier = Modifier.height(24.dp))

			// The spacer at the end sits inside the animated block, so the 24dp gap disappears
			// along with the field.
			AnimatedVisibility(state.isLocationVisible) {
				Column {
					// This field's enabled state comes from isLocationEnabled, not isLoading.
					// Picking a location sends the chosen country's code and needs state.country
					// to be set; clearing calls setLocation(null).
					LocationField(
						text = state.city?.name.orEmpty(),
						modifier = Modifier.fillMaxWidth(),
						onSelectLocation = {
							val country = state.country!!
							onSelectLocation(country.code)
						},
						onDeleteLocation = { viewModel.setLocation(null) },
						enabled = state.isLocationEnabled,
					)
					Spacer(modifier = Modifier.height(24.dp))
				}
			}

			Text(
				text = stringResource(StringRes.job_alert),
				color = AppTheme.colors.onSurface,
				style = AppTheme.typography.body.large,
			)
			// The checkbox shows isAlertEnabled, and toggling it calls setSaveEnabled.
			CheckRow(
				enabled = !state.isLoading,
				isChecked = state.isAlertEnabled,
				onCheckChanged = viewModel::setSaveEnabled,
			)
			Spacer(modifier = Modifier.height(32.dp))
			// The selected remote preference comes from state and is changed through
			// setRemotePreferences.
			RemotePreferencesSelector(
				selectedPreference = state.remotePreferences,
				onPreferenceSelected = viewModel::setRemotePreferences,
				enabled = !state.isLoading,
				modifier = Modifier.fillMaxWidth()
			)
		}
	}
}

/**
 * A single string resource supplies both the weighted text, which takes the spare width and pushes
 * the checkbox to the end of the row, and the checkbox's own label.
 */
@Composable
private fun CheckRow(
	enabled: Boolean,
	isChecked: Boolean,
	onCheckChanged: (Boolean) -> Unit,
) {
	Row(
		modifier = Modifier.fillMaxWidth().padding(8.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		val text = stringResource(StringRes.text_message)
		Text(
			text = text,
			modifier = Modifier.weight(1f),
			color = AppTheme.colors.onPrimary,
			style = AppTheme.typography.body.medium,
		)
		CheckboxWithLabel(
			checked = isChecked,
			onCheckedChange = onCheckChanged,
			label = text,
			enabled = enabled
		)
	}
}

/**
 * A confirmation bottom sheet whose visibility follows enabled. The content lambda receives
 * BottomSheet's own dismiss callback, which hides the outer onDismissRequest parameter. Pressing
 * Delete first calls onDeleteConfirmed and then closes the sheet.
 */
@Composable
fun DeleteJobAlertDialog(
	enabled: Boolean,
	onDismissRequest: () -> Unit,
	onDeleteConfirmed: () -> Unit
) {
	BottomSheet(
		title = stringResource(StringRes.delete_saved_job_title),
		message = stringResource(StringRes.delete_saved_job_message),
		show = enabled,
		content = { onDismissRequest ->
			PrimaryButton(
				text = stringResource(StringRes.delete),
				onClick = {
					onDeleteConfirmed.invoke()
					onDismissRequest.invoke()
				},
				modifier = Modifier.fillMaxWidth().testTag("DeleteButtonTestTag"),
				leadingIcon = Icons.Delete,
			)
		},
		onDismissRequest = onDismissRequest,
	)
}
