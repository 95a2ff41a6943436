/*
 * Hosts the account settings list and carries out the actions its view model emits through
 * uiState. onCreate binds the layout to the view model, wires the toolbar, starts observing
 * uiState and then fills the RecyclerView from a lifecycle coroutine. handleCommand turns each
 * command into a navigator call, an external VIEW intent, a confirmation dialog or a
 * sign-out/delete flow. For confirmations, the dialog invokes the lambda carried by the command,
 * so what OK does stays with the view model. Sign-out and deletion read the stored AuthState in a
 * coroutine and pass an empty AuthState when none is stored. Each onResume posts a screen
 * analytics event.
 */
package com.zenderex.app.onboarding.presentation.screen.accountsettings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.data.auth.AppAuthenticationRepository
import com.zenderex.app.navigation.AppNavigator2 as Navigator
import databinding.AccountSettingsBinding
import com.lorsalin.jobr.R.dimen as Dimens
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import events.AnalyticsEvent2 as AnalyticsScreenEvent
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import ui.ToolbarBinder as ViewGroupsHelper
import ui.SpacingItemDecoration
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState as AccountSettingsCommand
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.OpenWebPage as OpenLink
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.OpenMarketUrl as OpenUri
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.OpenCommunicationPreferences
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.ShowAcknowledgements
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.OpenJobAlerts
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.OpenWorkAuth
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.ApplySettings
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.ConfirmSignOut
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.StartSignOut
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.ConfirmDeleteAccount
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsUiState.StartDeleteAccount

class AccountSettingsActivity : BaseActivity() {

    override fun getTitleResId(): Int? = AppStrings.accountSettingsTitle

    private val viewModel: AccountSettingsViewModel by viewModel()
    private val analyticsEventBus: AnalyticsEventBus by inject()
    private val navigator: Navigator by inject()
    private val authenticationRepository: AppAuthenticationRepository by inject()
    /**
     * Assigned first in onCreate, and initToolbar, initRecycler and the command handlers all read
     * its views, so nothing may touch it before setContentView.
     */
    private lateinit var binding: AccountSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_account_settings)
        binding.viewModel = viewModel

        initToolbar()
        observeViewModel()

        initRecycler()
    }


    /**
     * The command carries only a string resource id, and the URL text is resolved here before it
     * reaches the navigator.
     */
    private fun openLink(urlStringId: Int) {
        val url = getString(urlStringId)
        navigator.openWebPage(this, url, false) {}
    }

    /**
     * The when lists every AccountSettingsUiState subtype handled here plus null, so a null
     * emission is logged instead of crashing.
     */
    private fun handleCommand(command: AccountSettingsCommand?) {
        when (command) {
            is OpenWorkAuth -> navigator.openWorkAuthorization(this)
            is ApplySettings -> navigator.openApplySettings(this)
            is StartSignOut -> signOut()
            is OpenLink -> openLink(command.urlRes)
            is OpenUri -> openUri(command.url)
            is OpenCommunicationPreferences -> navigator.openCommunicationPreferences(this)
            is ShowAcknowledgements -> navigator.openLicenses(this)
            is ConfirmSignOut -> confirm(AppStrings.signOut, command.onConfirmed)
            is ConfirmDeleteAccount -> confirm(AppStrings.deleteAccount, command.onConfirmed)
            is OpenJobAlerts -> navigator.openJobAlerts(this)
            is StartDeleteAccount -> deleteAccount()
            // A null command only produces an error log with a NullCommandException, and no
            // navigation happens.
            null -> Logger.logError(
                message = "Received null command",
                exception = NullCommandException()
            )
        }
    }

    private fun initRecycler() {
        // Items are fetched inside lifecycleScope, so the list appears only after
        // getAccountSettingsItems returns, and the work is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            val data = ObservableArrayList<Any>()
            data.addAll(viewModel.getAccountSettingsItems())
            val adapter = AccountSettingsAdapter(data)
            // getDimension returns pixels as a float, which is truncated to Int for the spacing
            // decoration.
            val px = resources.getDimension(Dimens.itemSpacing).toInt()
            val itemDecoration = SpacingItemDecoration(px)
            binding.recyclerView.addItemDecoration(itemDecoration)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(
                this@AccountSettingsActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
    }

    private fun initToolbar() {
        ViewGroupsHelper.bind(binding.appbar, binding.toolbar)
        // The toolbar's navigation icon just closes this activity.
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun observeViewModel() {
        // Bound to the activity lifecycle, so commands are delivered only while the activity is at
        // least started.
        viewModel.uiState.observe(this, ::handleCommand)
    }

    /**
     * Asks the user to confirm the row's action ([title] is the row's label); only OK starts it.
     */
    private fun confirm(title: Int, onConfirmed: () -> Unit) {
        // Cancel has a null listener, so it only dismisses the dialog, and onConfirmed runs solely
        // from OK.
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The session is ended with the stored authorization; without one only the local sign-out runs.
     */
    private fun signOut() {
        lifecycleScope.launch {
            navigator.signOutWithIamAuth(this@AccountSettingsActivity, authenticationRepository.getAuthState() ?: AuthState())
        }
    }

    private fun deleteAccount() {
        lifecycleScope.launch {
            // Deletion uses the same fallback as sign-out: an empty AuthState when the repository
            // returns null.
            navigator.deleteAccount(this@AccountSettingsActivity, authenticationRepository.getAuthState() ?: AuthState())
        }
    }

    private fun openProfile() {
        navigator.openOnboardingProfile(this)
    }

    private fun openSettings() {
        navigator.openSettings(this)
    }

    private fun openUri(uriString: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        // When no installed app can handle the URI, nothing is started and the user sees no
        // message.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openMainScreen() {
        navigator.openMainTab(this, false)
    }

    override fun onResume() {
        super.onResume()

        // Fires on every resume, including returns from screens opened through the navigator, and
        // it reuses the view model's screenName.
        analyticsEventBus.post(
            AnalyticsScreenEvent(
                AccountSettingsViewModel.screenName
            )
        )
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen needs no input to start.
         */
        fun newIntent(context: Context) = Intent(context, AccountSettingsActivity::class.java)
    }
}
