/*
 * Serves as the base for a tab screen whose subclasses supply the view model and two screen names.
 * Commands from the view model are observed from onCreate and routed by dispatchCommand:
 * AdPlacement opens the summary through the navigator, and a null command is reported to Logger.
 * Each resume sends an analytics event for tabScreenName. Once the view exists, insets from
 * ProfileFlows are collected, and their bottom value becomes the bottom padding of the toolbar
 * container.
 */
package com.zenderex.app.onboarding.presentation.base.additional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import base.BaseFragment

import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows

import databinding.FragmentAdditionalTabBinding as AdditionalTabBinding
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabViewModel as AnalyticsEventBus
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabCommand as CloseProfileCommand
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabCommand.OpenSummary as AdPlacement

import events.AnalyticsEvent2

import logging.Logger

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes

import views.show

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
abstract class AdditionalTabFragment : BaseFragment<AdditionalTabBinding>() {
    /**
     * screenName is passed to the navigator when the summary opens, while tabScreenName is used
     * only for the analytics event on resume.
     */
    abstract val screenName: AppScreenName
    abstract val tabScreenName: AppScreenName

    private val navigator: AppNavigator2 by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    abstract val viewModel: AnalyticsEventBus

    override fun getLayoutResId(): Int = LayoutIds.fragment_additional_tab

    /**
     * Start observing view model commands.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner of this subscription, so it follows the
        // fragment's lifecycle rather than its view's.
        observeCommands()
    }

    /**
     * Create the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // This relies on super.onCreateView having already set up binding, so the layout can bind
        // to the view model.
        binding.viewModel = viewModel
        return binding.root
    }

    /**
     * We send the analytics event to track this particular screen opened
     */
    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the tab from another screen tracks it again.
        analyticsTracker.track(AnalyticsEvent2(tabScreenName))
    }

    private fun observeCommands() {
        viewModel.command.observe(this) { dispatchCommand(it) }
    }

    /**
     * Handle commands sent by the view model.
     */
    private fun dispatchCommand(command: CloseProfileCommand?) {
        // Only AdPlacement and null are handled, and for AdPlacement requireContext needs the
        // fragment to be attached.
        when (command) {
            is AdPlacement -> {
                navigator.openSummary(requireContext(), screenName)
            }

            null -> {
                Logger.report("Received null command", NullCommandException())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
    }

    /**
     * Setup insets of the fragment.
     */
    private fun setupInsets() {
        // The collection runs in the view lifecycle scope, so it ends with the view and starts
        // again for a new one. If insetsFlow returns null, nothing is collected and the padding
        // stays as it was.
        this@AdditionalTabFragment.viewLifecycleOwner.lifecycleScope.launch {
            ProfileFlows.insetsFlow(
                fragment = this@AdditionalTabFragment
            )?.collect(InsetsCollector(fragment = this@AdditionalTabFragment))
        }
    }

    private class InsetsCollector(private val fragment: AdditionalTabFragment) :
        FlowCollector<Insets> {
        override suspend fun emit(value: Insets) {
            updateBottomPadding(insets = value)
        }

        /**
         * Update the bottom padding of the toolbar container to the bottom inset.
         */
        private suspend fun updateBottomPadding(insets: Insets) {
            // Left, top and right keep their current values, so only the bottom changes. For
            // example, a bottom inset of 48 sets the bottom padding to 48.
            fragment.binding.bottomToolbarContainer.apply {
                this@apply.updatePadding(
                    left = this@apply.paddingLeft,
                    top = this@apply.paddingTop,
                    right = this@apply.paddingRight,
                    bottom = insets.bottom
                )
            }
        }
    }
}
