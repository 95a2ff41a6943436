/*
 * Renders the basic-info form from the view model's state and sends each edit, picker result and
 * permission answer back to the view model. Each address picker is a separate activity launched
 * for a result; a choice made there reaches the matching setter, and cancelling it changes
 * nothing. After "Looks good", one effect waits for the save's outcome and hands on the result,
 * while another shows the state's events one at a time, dismissing each by its id so the next can
 * appear. Private helpers turn validation errors into support texts and events into snackbar
 * errors and messages.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo

import android.Manifest
import android.app.Activity
import android.os.Parcelable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alsatro.design.compose.components.InputField
import com.alsatro.design.compose.components.LoadingIndicator
import com.alsatro.design.compose.components.MonsterDivider as Divider
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.TextButton
import com.alsatro.design.compose.components.TypeAheadInputField
import com.zenderex.app.onboarding.presentation.screen.city.SelectCityActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.onboarding.presentation.screen.postalcode.SelectPostalCodeActivity
import com.zenderex.app.onboarding.presentation.screen.region.SelectRegionActivity
import com.lorsalin.jobr.R.string as StringRes
import theme.AppTheme

/**
 * The account creator's basic-info step: names, phone number, and the address picked country
 * first (postal code, region and city come from their pickers, for the country chosen), or from
 * the device's location. "Looks good" saves it; [onOpenSettings] gets the saved step,
 * [onResolveSettings] a location settings problem the system can resolve, and
 * [onSnackBarCallback] what became of each snackbar shown.
 */
@Composable
fun AccountCreatorBasicInfoScreen(
    viewModel: AccountCreatorBasicInfoViewModel,
    onOpenSettings: (FinishedProfileUpdate) -> Unit,
    onResolveSettings: (Throwable) -> Unit,
    onSnackBarCallback: (BasicInfoError, SnackbarResult) -> Unit,
) {
    // Recomposes on each state the view model publishes; the form and its errors are read from it
    // below.
    val state by viewModel.state.collectAsState()
    val form = state.form
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    // The country comes back under a literal key; the other pickers use their activity's constant,
    // except the region.
    val countryPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.picked<country.Country>("selected_country")?.let(viewModel::onCountryChange)
    }
    val postalCodePicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.picked<com.zenderex.app.onboarding.presentation.screen.postalcode.PostalCode>(SelectPostalCodeActivity.POSTAL_CODE)
            ?.let(viewModel::onPostalCodeChange)
    }
    val regionPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.picked<com.zenderex.app.onboarding.domain.user.Region>("selected_region")?.let(viewModel::onRegionChange)
    }
    val cityPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.picked<com.zenderex.app.profile.domain.model.CitySuggestion>(SelectCityActivity.SELECTED_CITY)
            ?.let(viewModel::onCityChange)
    }
    // Either grant is enough: if fine or coarse location is allowed the view model is told it is
    // granted, and only denying both reports a denial.
    val locationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        if (grants.values.any { it }) viewModel.onLocationPermissionGranted() else viewModel.onLocationPermissionDenied()
    }

    // The state when "Looks good" was pressed: the save's own outcome comes in a later state. The
    // step is handed on once per save, so coming back to it (back from the next step) shows the
    // form again.
    var savingFrom by remember { mutableStateOf<AccountCreatorBasicInfoState?>(null) }
    // Keyed on the state, so it runs again for each new state while a save is awaited. For
    // example, pressing at state S0 stores S0; S0 itself and a loading state are waited past; a
    // state with errors ends the wait; a state with a result hands it on.
    LaunchedEffect(state) {
        val from = savingFrom ?: return@LaunchedEffect
        val submission = state.result
        when {
            // The state captured at the press is compared by identity, since it is not the save's
            // outcome even if an equal one follows.
            state === from || state.isLoading -> Unit
            // A validation failure or a failed save ends the wait without handing anything on, so
            // the next press starts a new one.
            state.errors.isNotEmpty() || state.events.any { it is AccountCreatorBasicInfoEvent.Error } -> savingFrom = null
            submission != null -> {
                savingFrom = null
                // The result is handed on only once per press, because the wait ends before the
                // call.
                onOpenSettings(FinishedProfileUpdate(submission, submission.basicInfo.isComplete))
            }
        }
    }

    // The first event not yet handled: a resolvable location problem goes to the system, any other
    // shows a snackbar; either way it is dismissed afterwards.
    state.events.firstOrNull()?.let { event ->
        LaunchedEffect(event.id) {
            // Keyed by the event's id, so recomposing does not show the same event again; a new
            // first event starts a new effect.
            if (event is AccountCreatorBasicInfoEvent.ResolveLocation) {
                onResolveSettings(event.resolution)
            } else {
                // A location settings problem the system cannot resolve never reaches here, as the
                // branch above takes it.
                val error = event.toError()
                // Suspends until the snackbar is dismissed or its action taken; only the
                // permission error gets an action label, the others none.
                val result = snackbarHostState.showSnackbar(
                    message = context.getString(error.message()),
                    actionLabel = context.getString(StringRes.basic_info_open_settings)
                        .takeIf { error == BasicInfoError.PermissionDenied },
                )
                onSnackBarCallback(error, result)
            }
            // Dismissed only after it was handled, so events are shown in order, one at a time. If
            // the effect is cancelled before this, the event stays first and is shown again.
            viewModel.dismissError(event.id)
        }
    }

    // The loading indicator is the top bar only while a request runs; the save button sits in the
    // bottom bar.
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            if (state.isLoading) LoadingIndicator(modifier = Modifier.fillMaxWidth())
        },
        bottomBar = {
            Column {
                Divider()
                // Disabled while loading, so a second save cannot start while one runs.
                PrimaryButton(
                    text = stringResource(StringRes.looksGood),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                    enabled = !state.isLoading,
                    onClick = {
                        savingFrom = state
                        viewModel.updateProfile()
                    },
                )
            }
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState, snackbar = { snackbarData -> Snackbar(snackbarData) })
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .imePadding()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .fillMaxSize(),
        ) {
            // The form scrolls under the heading, and imePadding keeps the fields above the
            // keyboard.
            Text(
                text = stringResource(StringRes.basic_info_heading),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.heading.large,
            )
            Spacer(modifier = Modifier.size(24.dp))
            // Shared by all fields, so each has the same width and gap below it.
            val fieldModifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
            InputField(
                modifier = fieldModifier,
                text = form.firstName,
                onValueChange = viewModel::onFirstNameChange,
                label = stringResource(StringRes.bind2_first_name),
                isError = BasicInfoValidationError.FirstNameMissing in state.errors,
                supportingText = state.errors.messageFor(BasicInfoValidationError.FirstNameMissing),
            )
            InputField(
                modifier = fieldModifier,
                text = form.lastName,
                onValueChange = viewModel::onLastNameChange,
                label = stringResource(StringRes.bind2_last_name),
                isError = BasicInfoValidationError.LastNameMissing in state.errors,
                supportingText = state.errors.messageFor(BasicInfoValidationError.LastNameMissing),
            )
            // Either phone error marks the field; the text shown depends on which of them comes
            // first in state.errors.
            InputField(
                modifier = fieldModifier,
                text = form.phone,
                onValueChange = viewModel::onPhoneNumberChange,
                label = stringResource(StringRes.bind2_phone_number),
                isError = BasicInfoValidationError.InvalidPhone in state.errors || BasicInfoValidationError.PhoneMissing in state.errors,
                supportingText = state.errors.messageFor(BasicInfoValidationError.InvalidPhone, BasicInfoValidationError.PhoneMissing),
            )
            // Asks for both location permissions at once; the answer reaches the launcher above.
            TextButton(
                text = stringResource(StringRes.basic_info_use_current_location),
                onClick = {
                    locationPermission.launch(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    )
                },
            )
            Spacer(modifier = Modifier.size(16.dp))
            // Has no text entry; a tap opens the country picker, whose result replaces the
            // country.
            TypeAheadInputField(
                modifier = fieldModifier,
                text = form.country?.name.orEmpty(),
                label = stringResource(StringRes.countryLabel),
                onClick = { countryPicker.launch(SelectJobCountryActivity.createIntent(context)) },
            )
            // The postal code, region and city are looked up for the country chosen.
            val countryCode = form.country?.code
            // Disabled until a country is chosen; the click also checks the code, so no picker
            // opens without one.
            TypeAheadInputField(
                modifier = fieldModifier,
                text = form.postalCode.orEmpty(),
                label = stringResource(StringRes.select_postal_code),
                enabled = countryCode != null,
                onClick = { countryCode?.let { postalCodePicker.launch(SelectPostalCodeActivity.createIntent(context, it)) } },
            )
            // The region field is shown only where the form says the country needs one.
            if (form.isRegionRequired) {
                TypeAheadInputField(
                    modifier = fieldModifier,
                    text = form.region?.name.orEmpty(),
                    label = stringResource(StringRes.basic_info_region_label),
                    enabled = countryCode != null,
                    onClick = { countryCode?.let { regionPicker.launch(SelectRegionActivity.createIntent(context, it)) } },
                )
            }
            // The city picker gets the chosen region's id, or null when no region is chosen.
            TypeAheadInputField(
                modifier = fieldModifier,
                text = form.city?.name.orEmpty(),
                label = stringResource(StringRes.cityLabel),
                enabled = countryCode != null,
                onClick = {
                    countryCode?.let { cityPicker.launch(SelectCityActivity.createIntent(context, it, form.region?.id)) }
                },
            )
            // The address fields are not marked as errors one by one; instead their errors share
            // one message under them.
            val addressErrors = listOf(
                BasicInfoValidationError.CountryMissing,
                BasicInfoValidationError.PostalCodeMissing,
                BasicInfoValidationError.RegionMissing,
                BasicInfoValidationError.CityMissing,
            )
            // Nothing is shown when none of the address errors is in the state.
            state.errors.messageFor(*addressErrors.toTypedArray())?.let { message ->
                Text(text = message, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body.medium)
            }
        }
    }
}

/** What a picker handed back under [key]; null when it was left without a choice. */
@Suppress("DEPRECATION")
private inline fun <reified T : Parcelable> ActivityResult.picked(key: String): T? =
    data?.takeIf { resultCode == Activity.RESULT_OK }?.getParcelableExtra<T>(key)

/**
 * Picks the first error of the list (in the list's order, not the order of the arguments) that is
 * among those given. For example, errors [PhoneMissing, InvalidPhone] give PhoneMissing, so the
 * generic required text is shown, not the invalid phone text.
 */
@Composable
private fun List<BasicInfoValidationError>.messageFor(vararg errors: BasicInfoValidationError): String? =
    when (firstOrNull { it in errors }) {
        // None of the given errors failed, so the field shows no support text.
        null -> null
        BasicInfoValidationError.InvalidPhone -> stringResource(StringRes.base_phone_invalid)
        else -> stringResource(StringRes.base_field_required)
    }

/**
 * Maps an event to the error its snackbar and callback report.
 */
private fun AccountCreatorBasicInfoEvent.toError(): BasicInfoError = when (this) {
    AccountCreatorBasicInfoEvent.LocationPermissionDenied -> BasicInfoError.PermissionDenied
    AccountCreatorBasicInfoEvent.LocationServicesDisabled -> BasicInfoError.LocationServicesDisabled
    // The screen sends a settings problem to the system before mapping, so this branch only keeps
    // the mapping complete.
    AccountCreatorBasicInfoEvent.LocationUnavailable, is AccountCreatorBasicInfoEvent.ResolveLocation -> BasicInfoError.LocationUnavailable
    is AccountCreatorBasicInfoEvent.Error -> BasicInfoError.ProfileNotSaved
}

/**
 * Gives the string resource of each snackbar message.
 */
private fun BasicInfoError.message(): Int = when (this) {
    BasicInfoError.PermissionDenied -> StringRes.basic_info_location_permission_denied
    BasicInfoError.LocationServicesDisabled -> StringRes.basic_info_location_disabled
    BasicInfoError.LocationUnavailable -> StringRes.basic_info_location_unavailable
    // A failed save shows a generic message; the text carried by the Error event is not used.
    BasicInfoError.ProfileNotSaved -> StringRes.errorMessage
}
