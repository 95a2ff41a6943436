/*
 * Shows a profile summary screen whose layout is bound to SummaryViewModel, and closes when the
 * view model reports a successful save. onCreate sets up the window and binding and reads the
 * screen name from the intent. It then wires the toolbar, subscribes to the view model's message
 * and command streams, and finally asks for the summary to load. The save menu item forwards to
 * the view model, error messages are shown on the root view, and the screen name is sent to
 * analytics on every resume.
 */
package com.zenderex.app.onboarding.presentation.screen.summary

import com.lorsalin.jobr.R.id as IdRes
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes

import databinding.ActivitySummaryBinding

import events.AnalyticsEvent2

import messages.ErrorMapper
import messages.show

import ui.ToolbarBinder as ToolbarInsets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil

import com.alsatro.utils.base.BaseActivity

import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName

import logging.Logger

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class SummaryActivity : BaseActivity() {

    companion object {

        /**
         * The extra key must match the one read in onCreate; if the extra is absent or of another
         * type, the screen reports UNDEFINED.
         */
        fun createIntent(context: Context, screenName: AppScreenName): Intent {
            return Intent(context, SummaryActivity::class.java).apply {
                putExtra("EXTRAS_SCREEN_NAME", screenName)
            }
        }
    }

    override fun getTitleResId(): Int? = StringRes.summaryTitle
    private lateinit var binding: ActivitySummaryBinding
    private val viewModel: SummaryViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private lateinit var screenName: AppScreenName

    private fun handleCommand(command: NotificationViewItem?) {
        // The when is a statement, so any non-null command other than CloseProfileCommand is
        // silently ignored.
        when (command) {
            is CloseProfileCommand -> finish()
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun bindObservers(binding: ActivitySummaryBinding, viewModel: SummaryViewModel) {
        // Both streams are observed with this activity as owner, so the callbacks follow its
        // lifecycle.
        viewModel.messages.observe(this) { showMessage(binding, it) }
        viewModel.commands.observe(this) { dispatchCommand(it) }
    }

    private fun showMessage(binding: ActivitySummaryBinding, message: ErrorMapper?) {
        // A null message is skipped instead of being shown.
        message?.let { it.show(binding.root) }
    }

    private fun dispatchCommand(command: NotificationViewItem?) {
        handleCommand(command)
    }

    private fun saveSummary() {
        viewModel.saveSummary()
    }

    private fun ActivitySummaryBinding.setupToolbar() {
        toolbar.setOnMenuItemClickListener { onMenuItemSelected(it) }
        ToolbarInsets.bind(appbar, toolbar)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    // Only the save action is handled here; other items fall through to the default handling.
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == IdRes.actionSave) {
            saveSummary()
            true
        } else {
            false
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the content view is set, so the window is prepared
        // before any layout is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_summary)
        // The layout expressions read summary and loadingVisibility from this view model.
        binding.viewModel = viewModel
        // The fallback guarantees the lateinit field is set before onResume reads it.
        screenName = (intent.extras?.getSerializable("EXTRAS_SCREEN_NAME") as? AppScreenName)
            ?: AppScreenName.UNDEFINED
        binding.setupToolbar()
        bindObservers(binding, viewModel)
        // Loading starts only after the observers are attached, so an error raised by the first
        // fetch has a listener.
        viewModel.loadSummary()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reports it again.
        analytics.track(AnalyticsEvent2(screenName))
    }
}
