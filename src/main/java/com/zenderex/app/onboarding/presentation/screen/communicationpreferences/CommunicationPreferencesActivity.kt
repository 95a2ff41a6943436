/*
 * Runs the communication preferences screen: a list of email opt-ins from the view model, a
 * notifications switch that mirrors the system setting, and a link to this app's system settings
 * page. onCreate inflates the data-bound layout, wires the toolbar, attaches observers, sets up
 * the list and link, then notifies the view model. Error events are bound onto the layout, and
 * navigation commands start the SMS opt-in flow for a result. When that flow returns, the view
 * model restores SMS opt-in state. Each resume logs a screen-view analytics event.
 */
package com.zenderex.app.onboarding.presentation.screen.communicationpreferences

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.ActivityCommunicationPreferencesBinding as CommunicationPreferencesBinding
import com.lorsalin.jobr.R.dimen as ResDimen
import messages.StateBinder
import ui.ToolbarBinder
import com.alsatro.utils.base.BaseActivity
import logging.Logger
import ui.SpacingItemDecoration
import events.AnalyticsEvent2
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.domain.push.SystemNotificationsSettingsObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunicationPreferencesActivity : BaseActivity() {
    override fun getTitleResId(): Int? =
        null

    private lateinit var binding: CommunicationPreferencesBinding
    private val viewModel: CommunicationPreferencesViewModel by viewModel()
    private val navigator: AppNavigator2 by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val settingsObserver: SystemNotificationsSettingsObserver by inject()

    private val adapter: CommunicationPreferencesAdapter by lazy { CommunicationPreferencesAdapter() }

    /**
     * Only ApplyEvent navigates, starting SMS opt-in with request code 1; a null command is logged
     * as an error and nothing opens.
     */
    private fun handleCommand(command: Command?) {
        when (command) {
            is ApplyEvent -> navigator.startSmsOptInForResult(this, command.destination, requestCode = 1)
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun initAppPreferencesDeepLink() {
        val templateStr = getString(StringRes.app_preferences_link)
        binding.appPreferencesLink.bindLink(templateStr) {
            openAppSettings()
        }
    }

    /**
     * The package URI opens this app's own details page in system settings, where notifications
     * can be changed.
     */
    private fun openAppSettings() = startActivity(
        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
            data = Uri.parse("package:$packageName")
        }
    )

    private fun setupRecyclerView() {
        viewModel.emailOptInsLiveData.observe(this) { adapter.submitList(it) }

        binding.preferencesList.adapter = adapter

        val itemSpacing = resources.getDimension(ResDimen.item_spacing).toInt()
        binding.preferencesList.addItemDecoration(SpacingItemDecoration(itemSpacing))

        // Vertical scrolling is turned off, so the list never scrolls on its own.
        binding.preferencesList.layoutManager = NonScrollableLayoutManager(ctx = this)
    }

    private fun observeViewModel() {
        viewModel.errorEvent.observe(this) { error -> error?.let { StateBinder.bind(it, binding) } }
        viewModel.navigationEvent.observe(this) { handleCommand(it) }
        settingsObserver.notificationsEnabledLiveData.observe(this) { enabled ->
            binding.notificationsSwitch.isChecked = enabled
        }
        // The switch mirrors the system setting: undo the toggle and let the user change it in the app's system settings
        binding.notificationsSwitch.setOnClickListener {
            with(binding.notificationsSwitch) {
                isChecked = !isChecked
            }
            openAppSettings()
        }
    }

    fun setupToolbar(appBarLayout: AppBarLayout, toolbar: MaterialToolbar) {
        ToolbarBinder.bind(appBarLayout, toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for every result, whatever the request or result code, so the view model
        // rereads SMS opt-in state after any activity returns.
        viewModel.restoreSmsOptinState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The binding must exist before the observers, list and link setup below, since all of
        // them use it.
        binding =
            DataBindingUtil.setContentView(
                this,
                LayoutIds.activity_communication_preferences
            )

        binding.viewModel = viewModel
        setupToolbar(binding.appbar, binding.toolbar)

        observeViewModel()
        setupRecyclerView()
        initAppPreferencesDeepLink()

        // This is called last, so every observer is already attached when the view model starts.
        viewModel.onCreated()
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, including returns from system settings or the SMS opt-in
        // flow.
        analyticsTracker.track(AnalyticsEvent2(CommunicationPreferencesViewModel.screenName))
    }
}
