/*
 * Shows the menu as Compose content and turns each menu tap into a navigator call. Job alerts,
 * manage account and search preferences each check the view model's current state first. When the
 * account is flagged as random, the user is sent through a gated flow with one of three result
 * launchers, and the destination opens only after that flow returns OK. Sign-out and support call
 * the navigator directly, and sign-out passes along the stored authorization.
 */
package com.zenderex.app.presentation.menu

import tracking.TrackScreen as TrackScreenView
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.compose.content
import androidx.lifecycle.lifecycleScope
import com.zenderex.app.data.auth.AppAuthenticationRepository
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class MenuFragment : Fragment() {

	private val navigator by inject<AppNavigator>()
	private val menuViewModel by viewModel<MenuViewModel>()
	private val authenticationRepository by inject<AppAuthenticationRepository>()

	/**
	 * The three launchers are registered as property initializers, during construction, because
	 * the Activity Result API only accepts registration before the fragment reaches STARTED. Each
	 * launcher's callback reopens only its own destination.
	 */
	private val jobAlertsLauncher =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			handleJobAlertsResult(result)
		}

	private val manageAccountLauncher =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			handleManageAccountResult(result)
		}

	private val searchPreferencesLauncher =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			handleSearchPreferencesResult(result)
		}

	/**
	 * When the gated flow finishes with RESULT_OK, the job alerts screen opens. Any other code,
	 * such as a cancel, leaves the user on the menu.
	 */
	private fun handleJobAlertsResult(result: ActivityResult) {
		if (result.resultCode == Activity.RESULT_OK) {
			navigator.openJobAlerts(requireActivity())
		}
	}

	private fun handleManageAccountResult(result: ActivityResult) {
		if (result.resultCode == Activity.RESULT_OK) {
			navigator.openManageAccount(requireActivity())
		}
	}

	private fun handleSearchPreferencesResult(result: ActivityResult) {
		if (result.resultCode == Activity.RESULT_OK) {
			navigator.openSearchPreferences(requireActivity())
		}
	}

	/**
	 * The state is read once, at tap time, through its current value rather than collected. The
	 * coroutine runs in the view's lifecycle scope, so it is cancelled if the view is destroyed
	 * first. The other two navigate methods follow the same pattern.
	 */
	private fun navigateToJobAlerts() {
		viewLifecycleOwner.lifecycleScope.launch {

			if (menuViewModel.state.value.isRandomAccount) {
				navigator.launchGatedContentFromContext(
					launchingActivity = requireActivity(),
					launcher = jobAlertsLauncher
				)
			} else {
				navigator.openJobAlerts(
					context = requireActivity(),
				)
			}
		}
	}

	private fun navigateToManageAccount() {
		viewLifecycleOwner.lifecycleScope.launch {

			if (menuViewModel.state.value.isRandomAccount) {
				navigator.launchGatedContentFromContext(
					launchingActivity = requireActivity(),
					launcher = manageAccountLauncher
				)
			} else {
				navigator.openManageAccount(
					context = requireActivity(),
				)
			}
		}
	}

	private fun navigateToSearchPreferences() {
		viewLifecycleOwner.lifecycleScope.launch {

			if (menuViewModel.state.value.isRandomAccount) {
				navigator.launchGatedContentFromContext(
					launchingActivity = requireActivity(),
					launcher = searchPreferencesLauncher
				)
			} else {
				navigator.openSearchPreferences(
					context = requireActivity(),
				)
			}
		}
	}

	private fun handleSignOut() {
		// The sign-in session is ended with the stored authorization; without one only the
		// local sign-out runs.
		viewLifecycleOwner.lifecycleScope.launch {
			navigator.signOutWithIamAuth(
				activity = requireActivity(),
				oneIAMAuthState = authenticationRepository.getAuthState() ?: AuthState()
			)
		}
	}

	private fun handleSupport() {
		navigator.openSettings(
			context = requireActivity(),
		)
	}

	/**
	 * The fragment's view is a Compose host built by content. Screen tracking sits inside the
	 * theme next to the screen, so it is part of the same composition.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = content {
		AppTheme {
			TrackScreenView(screen = AppScreenName.MENU)

			MenuScreen(
				menuViewModel = menuViewModel,
				onJobAlertsClick = { navigateToJobAlerts() },
				onSignOutClick = { handleSignOut() },
				onSearchPreferencesClick = { navigateToSearchPreferences() },
				onProfileClick = { navigateToManageAccount() },
				onSupportClick = { handleSupport() }
			)
		}
	}
}
