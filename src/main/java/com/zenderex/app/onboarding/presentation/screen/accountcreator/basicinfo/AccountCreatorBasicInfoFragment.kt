/*
 * Hosts the basic-info step of account creation as a Compose screen inside a fragment, wrapped in
 * the NotificationViewItem theme. Callbacks passed to AccountCreatorBasicInfoScreen send events
 * back here: finished profile updates pick the next destination, resolvable location errors launch
 * the system settings dialog, and snackbar actions may open the app's settings page. The dialog's
 * outcome comes back through onActivityResult, which tells the view model when location was
 * enabled. Creating the fragment through newInstance is what sets the flag that changes where
 * navigation goes.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.basicinfo

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material3.SnackbarResult
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import logging.Logger
import theme.AppTheme as NotificationViewItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountCreatorBasicInfoFragment : Fragment(), AccountCreatorScreen {

    val viewModel by viewModel<AccountCreatorBasicInfoViewModel>()
    private val navigator: AppNavigator by inject()
    /**
     * Read lazily on first use. If there are no arguments or the key is missing, this falls back
     * to false, which sends unfinished updates to home instead of the completed flow.
     */
    private val continueToProfileBuilder: Boolean by lazy {
        arguments?.getBoolean(CONTINUE_TO_PROFILE_BUILDER) ?: false
    }

    override val isSkippable: Boolean
        get() = false

    private fun handleSnackBarAction(error: BasicInfoError, result: SnackbarResult) {
        when (result) {
            // Dismissing the snackbar does nothing. Only the action button can lead to settings.
            SnackbarResult.ActionPerformed -> openAppSettings(error)
            SnackbarResult.Dismissed -> {}
        }
    }

    private fun openAppSettings(error: BasicInfoError) {
        // Other errors can also show an action, but only PermissionDenied opens the app details
        // settings page. Any other error ignores the tap.
        if (error == BasicInfoError.PermissionDenied) {
            val openSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse("package:${requireActivity().packageName}")
            openSettingsIntent.data = uri
            startActivity(openSettingsIntent)
        }
    }

    private fun navigateToNextScreen(profileUpdate: FinishedProfileUpdate) {
        // Branches are checked in order. An unfinished update goes to the completed flow when the
        // flag is true and to home when it is false. A finished update opens the profile builder
        // if the profile id has non-blank text, and goes home if it does not.
        when {
            !profileUpdate.isFinished && continueToProfileBuilder -> finishActivity()
            !profileUpdate.isFinished && !continueToProfileBuilder -> openHomeScreen()
            profileUpdate.profile.id.isNotBlank() && profileUpdate.isFinished ->
                navigator.openProfileBuilder(requireContext(), profileUpdate.profile, continueToProfileBuilder)
            profileUpdate.profile.id.isBlank() && profileUpdate.isFinished -> openHomeScreen()
            continueToProfileBuilder -> finishActivity()
            else -> openHomeScreen()
        }
    }

    private fun finishActivity() {
        val activity = requireActivity()
        // The activity was captured before finish(), so it can still be passed as the context for
        // opening the completed flow.
        activity.finish()
        navigator.openCompletedFlow(activity)
    }

    private fun openHomeScreen() {
        navigator.openHome(requireActivity())
    }

    private fun resolveLocationSettings(t: Throwable) {
        // The as? cast returns null for any other throwable, so no dialog is launched for it.
        val resolvable = t as? ResolvableApiException
        try {
            // Started from the fragment, so the result comes back to onActivityResult below.
            resolvable?.let {
                startIntentSenderForResult(it.resolution.intentSender, REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null)
            }
        } catch (exception: IntentSender.SendIntentException) {
            Logger.ErrorReporter.logError(exception, "Locations settings were not resolved")
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match the one used in resolveLocationSettings. A cancelled dialog
        // leaves the view model unchanged.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            viewModel.onLocationPermissionGranted()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // fragment is, so it never outlives the view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            NotificationViewItem {
                AccountCreatorBasicInfoScreen(
                    viewModel = viewModel,
                    onOpenSettings = ::navigateToNextScreen,
                    onResolveSettings = ::resolveLocationSettings,
                    onSnackBarCallback = ::handleSnackBarAction
                )
            }
        }
    }

    companion object {

        const val CONTINUE_TO_PROFILE_BUILDER = "continueToProfileBuilder"

        private const val REQUEST_CHECK_SETTINGS = 23

        /**
         * Returns the fragment together with the view model's screen name, so callers get both in
         * one call.
         */
        fun newInstance(continueToProfileBuilder: Boolean): Pair<Fragment, AppScreenName> {
            val createBundle = Bundle()
            createBundle.putBoolean(CONTINUE_TO_PROFILE_BUILDER, continueToProfileBuilder)
            val screen = AccountCreatorBasicInfoFragment().apply {
                arguments = createBundle
            }
            return screen to AccountCreatorBasicInfoViewModel.screenName
        }
    }
}
