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
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.navigation.AppNavigator2 as Navigator
import common.MessageDisplay
import databinding.AccountSettingsBinding
import com.lorsalin.jobr.R.dimen as Dimens
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject
import events.AnalyticsEvent2 as AnalyticsScreenEvent
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import viewutils.ViewGroupsHelper

class AccountSettingsActivity : BaseActivity() {

    override val titleRes: Int? = AppStrings.accountSettingsTitle

    private val viewModel: AccountSettingsViewModel by inject()
    private val analyticsEventBus: AnalyticsEventBus by inject()
    private val navigator: Navigator by inject()
    private lateinit var binding: AccountSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initToolbar, observeViewModel and initRecycler, since they
        // all read the lateinit field.
        binding = DataBindingUtil.setContentView(this, LayoutResources.ACCOUNT_SETTINGS)
        binding.viewModel = viewModel

        initToolbar()
        observeViewModel()

        initRecycler()
    }


    private fun openLink(urlStringId: Int) {
        val url = getString(urlStringId)
        navigator.openWebPage(this, url, false) {}
    }

    private fun handleCommand(command: AccountSettingsCommand?) {
        when (command) {
            is OpenMainScreen -> openMainScreen()
            is OpenSettings -> openSettings()
            is OpenProfile -> openProfile()
            is OpenLink -> openLink(command.urlStringId)
            is OpenUri -> openUri(command.uriString)
            is OpenCommunicationPreferences -> navigator.openCommunicationPreferences(this)
            is ShowAcknowledgements -> navigator.openLicenses(this)
            is ShowErrorMessage -> MessageDisplay.show(
                activity = this,
                title = AppStrings.errorMessageTitle,
                message = command.message
            )
            is ShowSuccessMessage -> MessageDisplay.show(
                activity = this,
                title = AppStrings.successMessageTitle,
                message = command.message
            )
            is OpenJobAlerts -> navigator.openJobAlerts(this)
            is OpenRateApp -> navigator.openPlayStoreListing(this, packageName)
            // A null command is logged rather than thrown, so the screen keeps running.
            null -> Logger.logError(
                message = "Received null command",
                exception = NullCommandException()
            )
        }
    }

    private fun initRecycler() {
        // Items are loaded in a coroutine, so the list stays empty until they arrive;
        // lifecycleScope cancels the load if the activity is destroyed.
        lifecycleScope.launch {
            val data = ObservableArrayList<Any>()
            data.addAll(viewModel.getAccountSettingsItems())
            val adapter = AccountSettingsAdapter(data)
            // getDimension returns pixels as a float; toInt truncates, e.g. 12.75 becomes 12.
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
        ViewGroupsHelper.setup(binding.appbar, binding.toolbar)
        // Toolbar back closes only this activity and does not route through the view model.
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun observeViewModel() {
        // The activity is the lifecycle owner, so commands are delivered only while it is started.
        viewModel.uiState.observe(this, ::handleCommand)
    }

    private fun openProfile() {
        navigator.openOnboardingProfile(this)
    }

    private fun openSettings() {
        navigator.openSettings(this)
    }

    private fun openUri(uriString: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        // If no app can handle the URI, the tap is silently ignored instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun openMainScreen() {
        navigator.openMainTab(this, false)
    }

    /**
     * The screen event is posted on every resume, including returns from screens opened here, not
     * just the first display.
     */
    override fun onResume() {
        super.onResume()

        analyticsEventBus.post(
            AnalyticsScreenEvent(
                AccountSettingsViewModel.screenName
            )
        )
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, AccountSettingsActivity::class.java)
    }
}
