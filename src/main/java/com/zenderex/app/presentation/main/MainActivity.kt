/*
 * Hosts the bottom-tab screen: a Compose view draws the tab UI from MainViewModel's uiState, while
 * a fragment container shows the page for the selected tab. Tab choice flows one way: intents,
 * activity results and the UI call viewModel.selectItem, and a collector on uiState swaps the
 * matching fragment in. Two more collectors react to state: one opens gated-content screens
 * through AppNavigator2 with result launchers and then clears the request, the other drops the
 * cached jobs fragment. The jobs and menu fragments are cached in fields and reused, while the
 * inbox and me fragments are rebuilt on each selection.
 */
package com.zenderex.app.presentation.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.inbox.InboxFragment
import com.zenderex.app.presentation.jobstab.JobsTabFragment
import com.zenderex.app.presentation.me.MeFragment
import com.zenderex.app.presentation.menu.MenuFragment
import com.zenderex.app.presentation.myjobs.MyJobsActivity
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import bottomnavigation.BottomNavigationTab as DemographicsPagerAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R
import theme.AppTheme as ComposeUi

class MainActivity : BaseActivity() {
    override fun getTitleResId(): Int? = R.string.main_title

    private val viewModel by viewModel<MainViewModel>()
    private val navigator by inject<AppNavigator2>()

    /**
     * Cached so returning to the Jobs tab reattaches the same instance with its state; null means
     * the next Jobs selection builds a fresh one.
     */
    private var jobsTabFragment: JobsTabFragment? = null
    private var menuFragment: MenuFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        // setContentView must run before findComposeView below, which looks the view up in this
        // layout.
        setContentView(R.layout.activity_main)

        // The collectors only run once the lifecycle reaches STARTED (CREATED for
        // observeLoginChanges), so starting them before the content is set is harmless.
        observeNavigationChanges()

        observeGatedContentChanges()

        observeLoginChanges()

        // The launching intent is handled here; intents delivered later arrive through
        // onNewIntent.
        val intent: Intent = getIntent()
        this.handleIntent(intent)

        this.findComposeView().setContent {
            // collectAsStateWithLifecycle pauses collection while the activity is below STARTED.
            val state: State<MainUiState> = this.viewModel.uiState.collectAsStateWithLifecycle()

            ComposeUi {
                MainActivityContent(
                    state = state,
                    activity = this,
                )
            }
        }
    }

    private fun getOrCreateJobsTabFragment(
        showMySearches: Boolean,
    ): JobsTabFragment {
        // Check if fragment with this type exists
        val existingFragment: JobsTabFragment? = this.jobsTabFragment
        // A cached fragment is returned as is, so showMySearches only matters on creation:
        // selecting Jobs(true) and later Jobs(false) keeps the fragment built with true until
        // observeLoginChanges clears the cache.
        if (existingFragment != null) return existingFragment

        // Create new fragment if not found
        val newFragment: JobsTabFragment = JobsTabFragment().apply {
            arguments = bundleOf(
                "show_my_searches" to showMySearches,
            )
        }
        this.jobsTabFragment = newFragment
        return newFragment
    }

    private fun getOrCreateMenuFragment(): MenuFragment {
        // Check if fragment with this type exists
        return this.menuFragment ?: MenuFragment().also { this.menuFragment = it }
    }

    private fun findComposeView(): ComposeView = this.findViewById(R.id.compose_view)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // parse through intent get launch tab parceble
        val navigationTarget = intent.getParcelableExtra<DemographicsPagerAdapter>(
            KEY_SELECTED_TAB,
        )
        navigationTarget?.let {
            // Selecting the tab only updates state; observeNavigationChanges performs the actual
            // fragment swap.
            this.viewModel.selectItem(it)
            when (navigationTarget) {
                is DemographicsPagerAdapter.Inbox -> {
                    // An Inbox target carrying a saved job id also opens that saved job without
                    // redirecting to my jobs; a null id only switches the tab.
                    navigationTarget.savedJobId?.let { savedJobId ->
                        this.navigator.navigateToSavedJob(
                            activity = this,
                            jobId = savedJobId,
                            redirectToMyJobs = false,
                        )
                    }
                }
                else -> {}
            }
        }
    }

    private fun observeNavigationChanges() {
        this.lifecycleScope.launch {
            this@MainActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // distinctUntilChanged keeps a state update with the same tab from replacing the
                // fragment again, though each restart at STARTED re-emits the current tab once and
                // re-commits it.
                this@MainActivity
                    .viewModel
                    .uiState
                    .map { it.selectedItem }
                    .distinctUntilChanged()
                    .collect { tab: DemographicsPagerAdapter ->
                        val fragment: Fragment = when (tab) {
                            // Save/reattach search results fragment
                            is DemographicsPagerAdapter.Jobs -> {
                                this@MainActivity.getOrCreateJobsTabFragment(tab.showMySearches)
                            }
                            DemographicsPagerAdapter.Me -> {
                                this@MainActivity.createMeFragment()
                            }
                            is DemographicsPagerAdapter.Inbox -> {
                                this@MainActivity.createInboxFragment()
                            }
                            DemographicsPagerAdapter.Menu -> {
                                this@MainActivity.getOrCreateMenuFragment()
                            }
                        }

                        val transaction: FragmentTransaction =
                            this@MainActivity.supportFragmentManager.beginTransaction()
                        // replace removes whatever is in the container; cached fragments survive
                        // because this activity still holds them in fields.
                        transaction.replace(R.id.fragment_container, fragment)
                        transaction.commit()
                    }
            }
        }
    }

    private fun createInboxFragment(): InboxFragment {
        return InboxFragment()
    }

    private fun createMeFragment(): MeFragment {
        return MeFragment()
    }

    private fun observeGatedContentChanges() {
        this.lifecycleScope.launch {
            this@MainActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                this@MainActivity
                    .viewModel
                    .uiState
                    .map { it.showGatedContent }
                    .distinctUntilChanged()
                    .collect { showGatedContent ->
                        showGatedContent?.let {
                            // Each source gets its own launcher, so the result callback knows
                            // which tab or screen the user was heading to.
                            when (it.source) {
                                ShowGatedContent.Source.ProfileNavTab ->
                                    this@MainActivity.navigator.launchGatedContentFromContext(this@MainActivity, meTabLauncher)

                                ShowGatedContent.Source.InboxNavTab ->
                                    this@MainActivity.navigator.launchGatedContentFromContext(this@MainActivity, inboxTabLauncher)

                                ShowGatedContent.Source.SavedJobsButton ->
                                    this@MainActivity.navigator.launchGatedContentFromContext(this@MainActivity, myJobsLauncher)

                                ShowGatedContent.Source.RecommendedJobsTab ->
                                    this@MainActivity.navigator.launchGatedContentFromContext(this@MainActivity, recommendedJobsLauncher)
                            }

                            // Clearing the request is needed because distinctUntilChanged starts
                            // over whenever repeatOnLifecycle restarts the collection; without it,
                            // returning to STARTED would see the same request and launch the
                            // screen again.
                            this@MainActivity.viewModel.clearGatedContent()
                        }
                    }
            }
        }
    }

    private fun observeLoginChanges() {
        this.lifecycleScope.launch {
            // Runs from CREATED rather than STARTED, so the cache is also dropped while the
            // activity is in the background.
            this@MainActivity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The first collected value also nulls the cache, and afterwards each distinct
                // change of isJobLoadRetry does, forcing the next Jobs selection to build a new
                // fragment.
                this@MainActivity
                    .viewModel
                    .uiState
                    .map { it.isJobLoadRetry }
                    .distinctUntilChanged()
                    .collect {
                        // Drop the cached JobsTabFragment whenever the login state changes
                        this@MainActivity.jobsTabFragment = null
                    }
            }
        }
    }

    /**
     * Launchers are registered in property initializers, which run before the activity reaches
     * STARTED, as registerForActivityResult requires; on success the user lands on the tab that
     * triggered the gate.
     */
    private val meTabLauncher: ActivityResultLauncher<Intent> = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            this.viewModel.selectItem(DemographicsPagerAdapter.Me)
        }
    }
    private val inboxTabLauncher: ActivityResultLauncher<Intent> = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Inbox(null) switches to the inbox without opening a saved job.
            this.viewModel.selectItem(DemographicsPagerAdapter.Inbox(null))
        }
    }
    private val myJobsLauncher: ActivityResultLauncher<Intent> = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        this.handleMyJobsResult(it)
    }
    private val recommendedJobsLauncher: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
        }

    private fun handleMyJobsResult(
        result: ActivityResult,
    ) {
        // A successful result opens MyJobsActivity; any other result code leaves the current
        // screen in place.
        if (result.resultCode == Activity.RESULT_OK) {
            this.startActivity(
                MyJobsActivity.intentFor(
                    context = this,
                ),
            )
        }
    }

    companion object Launcher {
        private const val KEY_SELECTED_TAB = "selected_tab"

        /**
         * Pairs with handleIntent: the tab is stored as a Parcelable extra under KEY_SELECTED_TAB
         * and read back there.
         */
        fun createIntent(
            context: Context,
            selectedTab: DemographicsPagerAdapter,
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(KEY_SELECTED_TAB, selectedTab)
            return intent
        }
    }
}
