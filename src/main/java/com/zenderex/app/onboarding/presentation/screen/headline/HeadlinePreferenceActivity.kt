/*
 * Shows the headline preference screen by binding the layout to HeadlinePreferenceViewModel,
 * asking it to load the profile headline, and then reacting to its LiveData. Error messages are
 * pushed into the layout through StateBinder, and navigation commands decide whether the activity
 * finishes. The toolbar gets an up action that finishes and a title that may wrap onto two lines.
 * A screen view is reported to analytics on every resume.
 */
package com.zenderex.app.onboarding.presentation.screen.headline

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.ActivityHeadlinePreferenceBinding as HeadlineBinding
import ui.ToolbarBinder
import events.AnalyticsEvent
import logging.Logger
import messages.StateBinder
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HeadlinePreferenceActivity : BaseActivity() {
    private val viewModel by viewModel<HeadlinePreferenceViewModel>()
    private val analytics by inject<AnalyticsTracker>()
    private lateinit var binding: HeadlineBinding

    override fun getTitleResId(): Int? = StringRes.headlinePreferenceTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The binding must be assigned before observeViewModel and setupToolbar run, because both
        // read this lateinit field.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_headline_preference)
        binding.setViewModel(viewModel)
        // The load is requested only after the view model is attached to the binding, so the
        // layout is already bound when the load starts.
        viewModel.loadProfileHeadline()

        observeViewModel()
        setupToolbar()
    }

    private fun observeViewModel() {
        // Null errors are ignored; only a non-null message is pushed into the layout.
        viewModel.errorMessage.observe(this) { error -> error?.let { StateBinder.bind(it, binding) } }
        viewModel.navigation.observe(this) { command -> handleCommand(command) }
    }

    private fun handleCommand(command: HeadlineCommand?) {
        when (command) {
            CloseCommand -> finish()
            // A null command is logged with an exception instead of being thrown, so the screen
            // stays open.
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun setupToolbar() {
        ToolbarBinder.bind(binding.appBarLayout, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        limitTitleLines(binding.toolbar)
    }

    /** Lets the toolbar's title text wrap onto a second line before ellipsizing. */
    private fun limitTitleLines(toolbar: Toolbar) {
        for (i in 0..toolbar.childCount) {
          val view = toolbar.getChildAt(i)
          // Only TextView children are changed; other toolbar children are left as they are.
          if (view is TextView) {
            view.isSingleLine = false
            view.maxLines = 2
            view.ellipsize = TextUtils.TruncateAt.END
          }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the screen records another view event.
        analytics.track(AnalyticsEvent(HeadlinePreferenceViewModel.getScreenName()))
    }

    companion object {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context) =
            Intent(context, HeadlinePreferenceActivity::class.java)
    }
}
