/*
 * Shows the list of saved searches and turns view model commands into navigation, item focus or
 * error display. Observers are registered in onCreate, so each fragment instance registers them
 * once. The binding, adapter and layout manager are set up in onCreateView, and the adapter is
 * detached in onDestroyView. Each resume notifies the view model and tracks a screen event.
 */
package com.zenderex.app.presentation.jobstab.mysearches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseBindingFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator
import databinding.FragmentMySearchesBinding as MySearchesBinding
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import messages.StateBinder
import events.AnalyticsEvent2 as AnalyticsEvent

class MySearchesFragment : BaseBindingFragment<MySearchesBinding>() {

    private val viewModel: MySearchesViewModel by viewModel()

    override fun getLayoutId(): Int = LayoutIds.fragment_my_searches

    private val analytics: AnalyticsTracker by inject()

    private val navigator: AppNavigator by inject()

    private fun handleCommand(command: MySearchesCommand?) {
        // OpenJobCommand passes null as the third argument of openSearchResults, and the other
        // arguments come from the command.
        when (command) {
            is NavigateHomeCommand -> navigator.openMainTab(requireContext(), false)
            is OpenJobCommand -> navigator.openSearchResults(
                requireContext(),
                command.query, null, command.location, command.type,
            )
            is FocusItemCommand -> focusItem(command.position)
            // A null command is logged as an error and nothing else happens.
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }


    private fun setupRecyclerView() {
        // A new adapter is built for each created view, because onDestroyView drops the old one.
        binding.recyclerView.adapter = MySearchesAdapter(viewModel.items)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumed()
        // The screen event is tracked on every resume, including returns from other screens.
        analytics.track(AnalyticsEvent(MySearchesViewModel.screenName))
    }

    private fun observeViewModel() {
        // Observing with the fragment as owner ties these observers to the fragment's lifecycle,
        // not the view's.
        viewModel.events.observe(this) {
            handleCommand(it)
        }
        viewModel.errorEvents.observe(this) { errorState ->
            errorState?.let { StateBinder.bind(it, binding) }
        }
    }

    private fun focusItem(index: Int) {
        // The index is an adapter position; the item is focused only if it is currently laid out.
        binding.recyclerView.layoutManager?.findViewByPosition(index)?.let {
            it.requestFocus()
            // The explicit accessibility event tells accessibility services about the newly
            // focused row.
            it.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The base call comes first because the lines below use binding.
        super.onCreateView(inflater, container, savedInstanceState)
        binding.viewModel = viewModel
        setupRecyclerView()
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the adapter releases it when the view is destroyed while the fragment stays
        // alive.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

}
