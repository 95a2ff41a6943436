/*
 * Base tab for editing a list of skills, where subclasses give the view model and the analytics
 * screen name. The view model is refreshed once per fragment, while the view wires LiveData
 * observers, the skills recycler and an autocomplete whose suggestions come from the view model
 * and whose chosen item goes back to it. Commands, errors and the query drive keyboard hiding,
 * error messages and clearing the input. Each resume announces the tab and records a screen view;
 * each pause drops focus and the keyboard. Bottom padding follows the insets flow published by the
 * profile host.
 */
package com.zenderex.app.onboarding.presentation.base.skill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows
import com.alsatro.utils.exceptions.NullCommandException
import org.koin.android.ext.android.inject
import kotlinx.coroutines.launch
import base.BaseFragment
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.FragmentSkillTabBinding as SkillTabBinding
import com.zenderex.app.onboarding.presentation.base.skill.SkillsAdapter as CancelCommand
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabCommand as AnalyticsEventBus
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabCommand.SkillAdded as CloseProfileCommand
import keyboard.KeyboardHelper
import Z.SuggestionMapper
import messages.StateBinder
import messages.ErrorMapper
import logging.Logger
import events.AnalyticsEvent2 as ScreenViewEvent

abstract class SkillTabFragment : BaseFragment<SkillTabBinding>() {

    protected abstract val viewModel: SkillTabViewModel
    private val analyticsTracker: AnalyticsTracker by inject()
    /**
     * Nullable so it can be released in onDestroyView, since the fragment can outlive its view.
     */
    private var adapter: CancelCommand? = null

    override fun getLayoutResId(): Int = LayoutIds.fragment_skill_tab

    protected abstract fun screenName(): AppScreenName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate rather than with the view, so recreating the view does not refresh
        // again.
        viewModel.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and a rebuilt
        // view does not stack duplicates.
        observeViewModel()
        setupSkillsRecycler(binding.skillsRecyclerView)
        binding.viewModel = viewModel
        // The autocompletion function runs per typed query and converts the view model's
        // suggestions into results using the fragment's context.
        binding.autocomplete.configureAutocomplete(
            autocompletionFunction = { query ->
                SuggestionMapper.toAutocompleteResult(viewModel.searchSuggestions(query), requireContext())
            },
            onItemSelected = { _, selectedSuggestion ->
                viewModel.onSuggestionSelected(selectedSuggestion)
            },
        )
        return binding.root
    }

    override fun onDestroyView() {
        adapter = null
        // Detaching keeps the destroyed RecyclerView from holding the adapter.
        binding.skillsRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus and hiding the keyboard keep this tab's keyboard from staying open once
        // the fragment is paused.
        binding.autocomplete.clearFocus()
        KeyboardHelper.hideKeyboard(binding.root)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the tab is announced and tracked as a new screen
        // view.
        binding.root.announceForAccessibility(getString(StringRes.skill_tab_announcement))
        analyticsTracker.track(ScreenViewEvent(screenName()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Done once the view exists, since the collector writes to the binding's views.
        setupInsets()
    }

    private fun observeViewModel() {
        viewModel.skillEvent.observe(viewLifecycleOwner, ::handleCommand)
        // A null error is ignored; any other is shown as a message on the root view.
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            it?.let { error -> StateBinder.show(error as ErrorMapper, binding.root) }
        }
        viewModel.query.observe(viewLifecycleOwner) {
            // A null or blank query resets the input to an empty string; other values leave the
            // typed text alone.
            if (it.isNullOrBlank()) {
                binding.autocomplete.setDefaultValue("")
            }
        }
    }

    /**
     * Only SkillAdded and null are handled; any other command passes through with no action.
     */
    private fun handleCommand(event: AnalyticsEventBus?) {
        when (event) {
            is CloseProfileCommand -> {
                KeyboardHelper.hideKeyboard(binding.root)
            }

            // Null is logged as an error instead of being dropped silently.
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun setupSkillsRecycler(skillsRecyclerView: RecyclerView) {
        skillsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is given the view model's skills directly.
        adapter = CancelCommand(viewModel.skills)
        skillsRecyclerView.adapter = adapter
    }

    // Keeps the bottom toolbar above the navigation bar and the keyboard
    private fun setupInsets() {
        viewLifecycleOwner.lifecycleScope.launch {
            // If there is no insets flow, nothing is collected and the layout's own bottom padding
            // stays.
            val flow = ProfileFlows.insetsFlow(this@SkillTabFragment) ?: return@launch
            // Collection ends when the view's lifecycle scope is cancelled; only the bottom
            // padding changes, e.g. 300 while the keyboard is open, and the other sides keep their
            // values.
            flow.collect { insets ->
                binding.bottomToolbarContainer.setPadding(
                    binding.bottomToolbarContainer.paddingLeft,
                    binding.bottomToolbarContainer.paddingTop,
                    binding.bottomToolbarContainer.paddingRight,
                    insets.bottom,
                )
            }
        }
    }
}
