/*
 * Hosts a two-page pager (recommended jobs and My Searches) under a collapsing toolbar, driven
 * entirely by commands from an activity-scoped view model. Commands are observed from onCreate.
 * ShowMySearchesCommand builds the pager and its tab titles, then may jump to My Searches. Attach
 * and Detach commands add or remove input interception on the recommended tab, which redirects any
 * selection to My Searches and raises a gate. Start, stop and view-creation events are forwarded
 * to the view model, which decides what to emit.
 */
package com.zenderex.app.presentation.jobstab

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import base.BaseBindingFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.jobstab.mysearches.MySearchesFragment
import com.zenderex.app.presentation.jobstab.recommended.RecommendedJobsFragment
import com.zenderex.app.presentation.main.MainViewModel
import com.zenderex.app.presentation.main.ShowGatedContent
import com.zenderex.app.presentation.myjobs.MyJobsActivity
import databinding.FragmentTabJobsBinding as JobsTabBinding
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R
import utils.showErrorSnackbar
import ui.ToolbarBinder as KeyboardHelper

class JobsTabFragment : BaseBindingFragment<JobsTabBinding>() {

    /**
     * Scoped to the activity, so other fragments in the same activity see the same instance and
     * state.
     */
    private val jobsTabViewModel: JobsTabViewModel by activityViewModel()
    private val mainViewModel: MainViewModel by activityViewModel()
    private val navigator: AppNavigator2 by inject()

    /**
     * Treats the TabLayout's first child as the strip holding one view per tab in position order;
     * the cast throws if that child is not a ViewGroup.
     */
    private val tabsContainer: ViewGroup get() = binding.tabLayout.getChildAt(0) as ViewGroup
    /**
     * Read again on every access, so tab indices, titles and ids always come from the view model's
     * current visibility state.
     */
    private val tabState get() = jobsTabViewModel.visibilityState

    override fun getLayoutId(): Int = R.layout.fragment_tab_jobs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        asyncWorkInitializer()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        setupToolbar(binding.appbar, binding.toolbar)

        jobsTabViewModel.onCreatedView()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        jobsTabViewModel.onStarted()
    }

    override fun onStop() {
        super.onStop()
        jobsTabViewModel.onStopped()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        childFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun asyncWorkInitializer() {
        // The fragment is the lifecycle owner here, so the observer is added once per fragment
        // instance rather than once per view.
        jobsTabViewModel.stateLiveData.observe(this) {
            when (it) {
                AttachListenersCommand -> attachClickListeners()
                DetachListenersCommand -> detachClickListeners()
                NavigateToSavedJobsCommand -> navigator.openSavedJobs(requireContext())
                OpenMyJobsCommand -> startActivity(MyJobsActivity.intentFor(requireContext()))
                ShowMySearchesCommand -> {
                    setupDemographicsTab()
                    showMySearchesIfRequested()
                }

                ShowSavedJobsGateCommand ->
                    mainViewModel.showGatedContent(ShowGatedContent.Source.SavedJobsButton)

                // A null value is logged with an exception instead of being thrown, so the screen
                // keeps running.
                null -> Logger.logError(
                    message = "Received null command",
                    throwable = NullCommandException(),
                )
            }
        }
    }

    private fun setupDemographicsTab() {
        // Uses childFragmentManager so the pages are children of this fragment and receive the
        // results forwarded in onActivityResult.
        val pagerAdapter = DemographicsPagerAdapter(childFragmentManager)

        binding.viewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        binding.viewPager.isUserInputEnabled = false
        // The pager does not restore its own page; the starting page comes from the fragment
        // arguments instead.
        binding.viewPager.isSaveEnabled = false
        // Each position is matched against the view model's indices; a position matching neither
        // gets no title. If both indices were equal, the recommended branch would win.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
        ) { tab, position ->
            when (position) {
                tabState.recommendedIndex -> {
                    tab.text = getString(tabState.recommendedTitle)
                    tab.contentDescription = getString(tabState.recommendedTitle)
                    tab.id = tabState.recommendedTabId
                }

                tabState.mySearchesIndex -> {
                    tab.text = getString(tabState.mySearchesTitle)
                    tab.contentDescription = getString(tabState.mySearchesTitle)
                    tab.id = tabState.mySearchesTabId
                }
            }
        }.attach()
    }

    private fun setupToolbar(toolbarCollapse: AppBarLayout, toolbar: Toolbar) {
        KeyboardHelper.bind(toolbarCollapse, toolbar)
        // Only the saved-jobs item is handled here and returns true; other items fall through to
        // onOptionsItemSelected.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_saved_jobs -> {
                    jobsTabViewModel.onSaveMenuClicked()
                    true
                }
                else -> super.onOptionsItemSelected(it)
            }
        }
    }

    private fun showMySearchesIfRequested() {
        // Missing arguments or a missing key both give false, so the pager stays on its first
        // page.
        val showMySearches = arguments?.getBoolean(EXTRA_SHOW_MY_SEARCHES, false) ?: false

        if (showMySearches) {
            binding.viewPager.setCurrentItem(tabState.mySearchesIndex)
        }
    }

    private fun attachClickListeners() {
        // getChildAt returns null for an out-of-range index, in which case no listeners are set.
        val cardView = tabsContainer.getChildAt(tabState.recommendedIndex) ?: return
        // Returning true for every event consumes all touches, so the tab's own selection never
        // runs; only a finger lift redirects.
        cardView.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event?.action) {
                selectRecommendedTab()
            }

            true
        }
        // All key events are consumed too; only releasing Enter or Space triggers the redirect.
        cardView.setOnKeyListener { _, keyCode, event ->
            if (KeyEvent.ACTION_UP == event?.action
                && (KeyEvent.KEYCODE_ENTER == keyCode
                    || KeyEvent.KEYCODE_SPACE == keyCode)
            ) {
                selectRecommendedTab()
            }

            true
        }
    }

    private fun detachClickListeners() {
        val cardView = tabsContainer.getChildAt(tabState.recommendedIndex) ?: return
        // Clearing both listeners gives the tab back its normal touch and key selection.
        cardView.setOnTouchListener(null)
        cardView.setOnKeyListener(null)
    }

    // The recommended tab is gated: stay on My Searches and ask the main screen to show the gate.
    private fun selectRecommendedTab() {
        binding.viewPager.setCurrentItem(tabState.mySearchesIndex)
        mainViewModel.showGatedContent(ShowGatedContent.Source.RecommendedJobsTab)
    }

    private inner class DemographicsPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStateAdapter(
            fragmentManager,
            viewLifecycleOwner.lifecycle
        ) {
        /**
         * Position recommendedIndex builds RecommendedJobsFragment; every other position builds
         * MySearchesFragment.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                tabState.recommendedIndex -> RecommendedJobsFragment()
                else -> MySearchesFragment()
            }
        }
    }

    companion object {
        /**
         * Boolean argument key read by showMySearchesIfRequested; true opens the pager on My
         * Searches.
         */
        const val EXTRA_SHOW_MY_SEARCHES = "show_my_searches"
    }
}
