/*
 * Hosts the apply-settings screen: it binds a layout to its view model, turns view-model commands
 * into navigation and records a screen-view analytics event on every resume. onCreate inflates the
 * data binding, subscribes to the view model's events and then wires the toolbar, so the binding
 * exists before either step reads it. Each non-null command opens profile editing with the
 * command's page name, and a null command is logged as an error. The toolbar's up button closes
 * the activity.
 */
package com.zenderex.app.onboarding.presentation.screen.applysettings

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import events.AnalyticsEvent2
import ui.ToolbarBinder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2
import com.alsatro.utils.base.BaseActivity
import databinding.ActivityApplySettingsBinding
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ApplySettingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityApplySettingsBinding

    private val navigator: AppNavigator2 by inject<AppNavigator2>()
    private val viewModel: ApplySettingsViewModel by viewModel<ApplySettingsViewModel>()
    private val analytics: AnalyticsTracker by inject<AnalyticsTracker>()

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ApplySettingsActivity::class.java)
    }

    override fun getTitleResId(): Int? = StringRes.applySettingsTitle
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_apply_settings)
        binding.setViewModel(viewModel)
        // Applies the view model's bound values right away rather than on the next frame.
        binding.executePendingBindings()

        observeCommands()

        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including coming back from profile editing, so
        // the event is tracked again each time.
        viewModel.onResumed()
        analytics.track(AnalyticsEvent2(ApplySettingsViewModel.screenName))
    }

    private fun observeCommands() {
        viewModel.events.observe(this, ::dispatchCommand)
    }

    private fun dispatchCommand(command: JobSearchPageImpressionEvent?) {
        when (command) {
            is JobSearchPageImpressionEvent -> {
                navigator.openEditProfile(this, command.pageName)
            }
            // A null command is logged, not thrown, so the screen stays open.
            null -> Logger.error(message = "Received null command", throwable = NullCommandException())
        }
    }

    private fun setupToolbar() {
        ToolbarBinder.bind(
            appBarLayout = binding.appBarLayout,
            toolbar = binding.toolbar
        )

        binding.toolbar.setNavigationOnClickListener(::onNavigateUpClicked)
    }

    /**
     * The unused view parameter lets this match the click listener's method reference.
     */
    private fun onNavigateUpClicked(view: View) {
        finish()
    }
}
