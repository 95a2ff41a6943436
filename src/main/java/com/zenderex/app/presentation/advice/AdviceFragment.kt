/*
 * Shows the advice page in a WebView driven by AdviceViewModel. The fragment passes the advice URL
 * from resources to the view model, and LoadUrlCommand values sent back through the commands
 * LiveData are what actually load the page. When a page finishes loading, the helper calls
 * viewModel.onViewReady. Each resume shows a snackbar and posts a screen analytics event.
 */
package com.zenderex.app.presentation.advice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import base.BaseFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.WebViewHelper
import com.zenderex.app.analytics.AnalyticsEventBus
import databinding.AdviceBinding
import events.AnalyticsEvent2 as AnalyticsScreenEvent
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import ui.setupWebView
import ui.showSnackbar

class AdviceFragment : BaseFragment<AdviceBinding>() {

    private val viewModel by viewModel<AdviceViewModel>()
    private val webViewHelper: WebViewHelper by inject()

    /**
     * Lazy because requireContext only works once the fragment is attached; the first read is in
     * onCreateView.
     */
    private val adviceUrl by lazy { requireContext().getString(AppStrings.adviceUrl) }

    private val analytics: AnalyticsEventBus by inject()

    override fun getLayoutResId(): Int = LayoutResources.fragment_advice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModelObservers()
    }

    private fun initViewModelObservers() {
        // The fragment itself owns the observer, not its view, so it is registered once per
        // instance in onCreate. LiveData only delivers while the fragment is at least started.
        viewModel.commands.observe(this, Observer(::handleCommand))
    }

    private fun handleCommand(adviceCommand: AdviceCommand?) {
        when (adviceCommand) {
            is LoadUrlCommand -> loadUrl(adviceCommand.url)
            // A null command is logged as an error rather than thrown.
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    private fun enableDomStorage() {
        binding.webView.settings.domStorageEnabled = true
    }

    private fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call comes first; binding is only used after it.
        super.onCreateView(inflater, container, savedInstanceState)

        binding.viewModel = viewModel

        webViewHelper.setupPageLoadHandler(lifecycle, binding.webView) {
            viewModel.onViewReady()
        }
        viewModel.setAdviceUrl(adviceUrl)
        setupWebView(binding.webView)
        // Runs after setupWebView, so DOM storage ends up on whatever setupWebView set.
        enableDomStorage()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to the screen repeats both the snackbar and the
        // analytics event.
        binding.root.showSnackbar(AppStrings.adviceTitle)

        analytics.post(AnalyticsScreenEvent(AdviceViewModel.screenName()))
    }

    companion object {
        fun newInstance() = AdviceFragment()
    }
}
