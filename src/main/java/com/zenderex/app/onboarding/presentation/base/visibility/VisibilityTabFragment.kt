/*
 * Base screen for choosing profile visibility; subclasses supply the view model and an analytics
 * screen name. Messages from the view model are observed from onCreate and shown on the root view.
 * Each time a view is created, the list is filled from the view model's items. Once the view
 * exists, bottom insets pad the toolbar.
 */
package com.zenderex.app.onboarding.presentation.base.visibility

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.FragmentVisibilityTabBinding as VisibilityTabBinding
import events.AnalyticsEvent2
import messages.ErrorMapper
import messages.StateBinder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class VisibilityTabFragment :
    BaseFragment<VisibilityTabBinding>() {

    protected abstract val screenName: AppScreenName

    protected abstract val viewModel: VisibilityTabViewModel

    private val analytics: AnalyticsTracker by inject()

    private var adapter: VisibilityAdapter? = null

    @LayoutRes
    override fun getLayoutResId(): Int = LayoutIds.fragment_visibility_tab

    private fun observeViewModel() {
        // Observed with the fragment itself as owner, so this single observer, set once in
        // onCreate, stays in place across view recreation.
        viewModel.messageEvent.observe(this) { error ->
            render(error)
        }
    }

    private fun render(error: ErrorMapper?) {
        if (error != null) {
            StateBinder.show(error, binding.root)
        }
    }

    private fun setupRecycler(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A new adapter over the view model's items is built for every created view, since
        // onDestroyView drops the old one.
        adapter = VisibilityAdapter(viewModel.items)
        recyclerView.adapter = adapter
    }

    // Pads the bottom toolbar by the bottom inset while the view exists.
    private fun setupInsets() {
        viewLifecycleOwner.lifecycleScope.launch {
            // When no insets flow is available, the coroutine ends without padding; collection
            // stops with the view lifecycle scope.
            val result = ProfileFlows.insetsFlow(this@VisibilityTabFragment) ?: return@launch
            result.collect { insets ->
                binding.bottomToolbarContainer.updatePadding(bottom = insets.bottom)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onCreate()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.viewModel = viewModel
        setupRecycler(recyclerView = binding.visibilityTabRecyclerView)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears both the field and the recycler's adapter before the base class tears the view
        // down, so neither keeps the old adapter.
        adapter = null
        binding.visibilityTabRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the tab repeats both the announcement and the
        // analytics event.
        binding.root.announceForAccessibility(getString(StringRes.visibilityTabAnnouncement))
        analytics.track(AnalyticsEvent2(screenName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
    }
}
