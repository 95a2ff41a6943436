/*
 * Shows a generated resume as a PDF and turns view model commands into navigation. onCreate binds
 * the layout, starts loadResume and observes commands. A ShowResumeCommand loads the PDF from its
 * file URI, while a CloseCommand or a back press finishes onboarding through the navigator. Each
 * onResume logs a screen view.
 */
package com.zenderex.app.onboarding.presentation.screen.generatedresumepreview

import databinding.ActivityGeneratedResumePreviewBinding as GeneratedResumePreviewBinding
import onboardingflow.AdPlacement as AppSession
import com.lorsalin.jobr.R.layout as LayoutIds
import events.AnalyticsEvent2
import com.alsatro.utils.base.BaseActivity
import logging.Logger
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil

import com.alsatro.utils.exceptions.NullCommandException

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import java.net.URI

class GeneratedResumePreviewActivity : BaseActivity() {

    override fun getTitleResId(): Int? = null

    private val viewModel by viewModel<GeneratedResumePreviewViewModel>()
    private val navigator by inject<AppNavigator2>()
    private val session by inject<AppSession>()
    private val analyticsTracker by inject<AnalyticsTracker>()

    private lateinit var binding: GeneratedResumePreviewBinding

    /**
     * Runs the default back handling first, then also finishes onboarding as a success.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        navigateBack()
    }

    private fun navigateBack() {
        navigator.finishOnboardingFromActivity(this, finishCurrent = true, isSuccess = true, refreshUserState = session.isGated)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_generated_resume_preview)
        // Set before loadResume so the layout's bound loading, success and error visibilities
        // follow the view model from its first update.
        binding.viewModel = viewModel
        binding.pdfView.setMinimumDpi(640)
        viewModel.loadResume()

        observeCommands()
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.track(
            event = AnalyticsEvent2(GeneratedResumePreviewViewModel.getScreenName())
        )
    }

    private fun observeCommands() {
        viewModel.commands.observe(this, ::handleCommand)
    }

    private fun handleCommand(command: PreviewCommand?) {
        when (command) {
            is ShowResumeCommand -> showResume(command.uri)
            is CloseCommand -> navigateBack()
            // A null command is only logged, with an exception attached for its stack trace,
            // instead of being treated as an error.
            null -> Logger.i("Received null command", NullCommandException())
        }
    }

    private fun showResume(uri: URI) {
        // File(URI) throws IllegalArgumentException unless the URI is an absolute, hierarchical
        // file: URI, so the generated resume must be a local file.
        binding.pdfView.fromFile(File(uri)).load()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, GeneratedResumePreviewActivity::class.java)
        }
    }
}
