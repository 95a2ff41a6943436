/*
 * Shows job search results. Intent extras are read lazily and combined into either a company
 * search or a query search, which is handed to a Koin-provided view model. The view model's
 * observable card list drives a paged, swipeable RecyclerView under a Compose quick-filter bar.
 * Streams from the view model drive the loading dialog, navigation commands, apply-flow results
 * and messages. Results from gated content and from started activities come back through their own
 * handlers, and each change to the card list decides whether the filter bar may scroll away.
 */
package com.zenderex.app.presentation.searchresults

import com.zenderex.app.presentation.searchresults.SearchResultsArgs as SearchParams
import com.zenderex.app.presentation.jobstab.recommended.RecommendedJobsAdapter as SimilarJobsAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.google.android.material.appbar.AppBarLayout
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.gatedcontent.presentation.ApplyInput
import com.zenderex.app.gatedcontent.presentation.CareerAdviceInput
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.gatedcontent.presentation.GatedContentActivityResultContract
import com.zenderex.app.gatedcontent.presentation.NoneInput
import com.zenderex.app.gatedcontent.presentation.PassInput
import com.zenderex.app.gatedcontent.presentation.SaveInput
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.presentation.jobstab.JobsItemTouchCallback as JobSwipeCallback
import com.zenderex.app.presentation.search.JobSearchInitialParams as DiversityCommand
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler
import com.zenderex.app.svx.apply.ApplyCommandResult
import databinding.ActivitySearchResultsBinding
import databinding.viewModel
import com.lorsalin.jobr.R as DesignR
import device.DeviceInfoSource
import dialogs.LoadingDialog
import messages.StateBinder
import events.AnalyticsEvent2
import viewextensions.setVisible as setVisibleOrGone
import kotlinx.coroutines.launch
import logging.Logger
import livedata.ListChangeCallback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pagination.EndlessScrollListener
import filterchips.FilterChip as QuickFilter
import picked.PickedFilter
import quickfilters.QuickFilters
import com.lorsalin.jobr.R
import theme.AppTheme
import ui.ToolbarBinder
import views.setIconText
import visibility.toBoolean

/**
 * Shows search results for job listings based on search query and location.
 */
class SearchResultsActivity : BaseActivity() {

    private lateinit var binding: ActivitySearchResultsBinding
    private lateinit var recommendedJobsAdapter: SimilarJobsAdapter

    /**
     * The callback hands over a List<Any>, which updateQuickFiltersScroll uses to decide whether
     * the filter bar may scroll. It is added in onCreate and removed in onDestroy.
     */
    private val listChangedCallback = ListChangeCallback<Any> {
        updateQuickFiltersScroll(it)
    }

    /**
     * These values are lazy, so an extra is read only when something uses it. A company search
     * never touches searchQuery, so its required-extra check does not run there.
     */
    private val searchQuery: String by lazy { readSearchQuery() }
    private val searchLocation: SearchLocation by lazy { readSearchLocation() }
    private val locationSource: JobSearchLocationType by lazy { readLocationSource() }
    /**
     * This extra is the JobId that buildIntent wraps around the raw search id string. It is null
     * when the caller passed no id.
     */
    private val searchId: JobId? by lazy { intent.getParcelableExtra<JobId>(EXTRA_SEARCH_ID) }
    /**
     * Because of the safe cast, a parcelable of another type under this key gives null instead of
     * throwing.
     */
    private val utmTags: UtmTags? by lazy { extractUtmTags() }

    /**
     * Koin calls buildParameters when the view model is first created, which happens when onCreate
     * binds it. By that point the intent extras can be read.
     */
    private val viewModel: SearchResultsViewModel by viewModel(parameters = ::buildParameters)

    override fun getTitleResId(): Int? = R.string.search_results_title

    private val analyticsTracker: AnalyticsTracker by inject()

    private val navigator: AppNavigator by inject()
    private val pushPermissionFlow: PushPermissionDialogFlow by inject()
    private val fileHelper: FileHelper by inject()
    private val featureFlags: DeviceInfoSource by inject()

    private val loadingDialog: Dialog by lazy { createLoadingDialog() }

    /**
     * The handler receives startActivityForResult, so its results come back through
     * onActivityResult. That method forwards every request code except 1002 to the handler.
     */
    private val applyCommandHandler: ApplyCommandHandler by lazy { createApplyCommandHandler() }

    private fun createApplyCommandHandler() = ApplyCommandHandler(
        this,
        navigator,
        pushPermissionFlow,
        ::startActivityForResult,
        fileHelper,
        analyticsTracker
    )

    /**
     * The launcher is registered while the field is initialised, before the activity starts, which
     * is when registerForActivityResult must be called. LaunchIntentCommand uses it to open gated
     * content.
     */
    private val activityResultLauncher = registerForActivityResult(GatedContentActivityResultContract()) {
        onGatedContentResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate. Because of this, setupWindowInsets has to
        // add the system bar sizes back to the margins and padding itself.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_results)
        // The binding must exist before any setup step below, since each one reaches views through
        // it.
        binding.viewModel = viewModel

        setupInitialState()
        setupRecyclerView()
        observeViewModel()
        setupFilterCompose()
        setupEmptyView()
        // The callback is registered after setupRecyclerView has given the adapter the same
        // jobCards list.
        registerListChangedCallback()
        setupWindowInsets()
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
        // The callback is removed after super.onDestroy, so no later change to jobCards reaches
        // views that are being torn down.
        viewModel.jobCards.removeOnListChangedCallback(listChangedCallback)
    }

    /**
     * The adapter renders viewModel.jobCards directly, so changes made to that list by the view
     * model show up without the activity copying any data.
     */
    private fun setupRecyclerView() = with(binding.resultsRecyclerView) {
        val layoutManager = LinearLayoutManager(this@SearchResultsActivity)
        val scrollListener = EndlessScrollListener(layoutManager, ::onScrolled)

        recommendedJobsAdapter = SimilarJobsAdapter(viewModel.jobCards)
        val touchHelperCallback = JobSwipeCallback(this@SearchResultsActivity)
        val itemTouchHelper = ItemTouchHelper(touchHelperCallback)

        this.layoutManager = layoutManager
        adapter = recommendedJobsAdapter
        addOnScrollListener(scrollListener) // Handles pagination
        itemTouchHelper.attachToRecyclerView(this)
    }

    /**
     * Each time the endless scroll listener reports a new page, the view model is asked to load
     * more. The page number and item count are not passed along.
     */
    private fun onScrolled(page: Int, totalItemsCount: Int) {
        viewModel.onLoadMore()
    }

    private fun registerListChangedCallback() {
        viewModel.jobCards.addOnListChangedCallback(listChangedCallback)
    }

    private fun setupInitialState() = with(binding) {
        setupToolbar()
    }

    private fun setupToolbar() {
        ToolbarBinder.bind(binding.appBar, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        // The filter button is the action view of a toolbar menu item. Because of the safe call, a
        // menu without that item simply gets no listener.
        val filterButtonMenuItem = binding.toolbar.menu.findItem(R.id.action_filters).actionView
        filterButtonMenuItem?.setOnClickListener(::onFilterButtonClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNavigationClick(view: View) {
        viewModel.onBackClicked()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFilterButtonClick(view: View) {
        // A null filter opens the filters screen with no section preselected.
        applyQuickFilterState(null)
    }

    private fun setDialogVisible(visible: Boolean) {
        if (visible) loadingDialog.show() else loadingDialog.dismiss()
    }

    private fun extractUtmTags(): UtmTags? = intent.getParcelableExtra<Parcelable>(EXTRA_UTM_TAGS) as? UtmTags
    private fun buildParameters() = parametersOf(buildSearchParams())

    private fun createLoadingDialog(): Dialog = LoadingDialog(this)

    /**
     * The company name decides the search type. For example, companyName "Acme" gives
     * Company("Acme", location, source), while null or "" gives a Query built from the query, UTM
     * tags, search id, location and source.
     */
    private fun buildSearchParams(): SearchParams {
        val companyName = intent.getStringExtra(EXTRA_COMPANY_NAME)

        return if (!companyName.isNullOrEmpty()) {
            SearchParams.Company(companyName, searchLocation, locationSource)
        } else {
            SearchParams.Query(
                searchQuery,
                utmTags,
                searchId,
                searchLocation,
                locationSource
            )
        }
    }

    private fun onGatedContentResult(input: ContractInput) {
        // Every card is redrawn before the result is handled. The follow-up action for apply, save
        // or pass is then given as a callback to onUserReturnedFromAuthenticationFlow along with
        // the job id.
        recommendedJobsAdapter.notifyDataSetChanged()
        when (input) {
            is CareerAdviceInput, is NoneInput -> Logger.info("Gated Content resulted with none action. Ignoring")
            is ApplyInput -> viewModel.onUserReturnedFromAuthenticationFlow(input.jobId) { viewModel.onContinueApply(input.jobId) }
            is SaveInput -> viewModel.onUserReturnedFromAuthenticationFlow(input.jobId) {
                // Nothing more to do once the job is saved: a guest is sent to sign in through the
                // gated content again.
                viewModel.onLikeJob(input.jobId) { }
            }
            is PassInput -> viewModel.onUserReturnedFromAuthenticationFlow(input.jobId) { viewModel.passJob(input.jobId) }
        }
    }

    private fun openLoginFlow() {
        navigator.openWebAuthentication(this, false)
    }

    private fun updateFilterIconState(areFiltersSet: Boolean) {
        val actionView = binding.toolbar.menu?.findItem(R.id.action_filters)?.actionView
        // The icon is chosen by swapping between two string resources, one for set filters and one
        // for unset filters. setIconText then applies the chosen one.
        val icon = if (areFiltersSet) R.string.a_test_daily_search_filter_icon_set
        else R.string.a_test_daily_search_filter_icon_unset

        actionView?.setIconText(icon)
    }

    private fun updateFilterBadgeState(areFiltersSet: Boolean) {
        val actionView = binding.toolbar.menu?.findItem(R.id.action_filters)?.actionView
        actionView?.findViewById<View>(R.id.filter_dot)?.also {
            it.setVisibleOrGone(areFiltersSet)
        }
    }

    private fun setupEmptyView() = with(binding) {
        // The margin is set in a posted runnable so it runs after layout. Before layout, the
        // filter view's height reads as 0.
        quickFilters.post(::adjustEmptyViewMargin) // Empty View margin adapted to the height of Filters View
        emptyView.setContent {
            AppTheme {
                SimilarJobsEmptyViewCompose()
            }
        }
    }

    private fun adjustEmptyViewMargin() = with(binding.emptyView) {
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        // The empty view starts directly below the filter bar. For example, a 56px tall bar gives
        // a 56px top margin.
        layoutParams.topMargin = binding.quickFilters.height
        this.layoutParams = layoutParams
    }

    private fun setupFilterCompose() = with(binding.quickFilters) {
        setContent {
            AppTheme {
                // collectAsState recomposes the filter bar each time filtersState emits. A hidden
                // state removes the chips entirely.
                val filtersState by viewModel.filtersState.collectAsState()

                if (filtersState.isVisible) {
                    QuickFilters(
                        filtersState.filters,
                        { viewModel.onFilterChipCleared(it) },
                        { applyQuickFilterState(it) }
                    )
                }
            }
        }

        // One flow updates both the badge dot and the icon text, so the two always reflect the
        // same filters-set value.
        lifecycleScope.launch {
            viewModel.areFiltersSet().collect {
                updateFilterBadgeState(it)
                updateFilterIconState(it)
            }
        }
    }

    private fun setupWindowInsets() {
        // Set up WindowInsetsListener to adjust margins dynamically
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { v, insets ->
            val systemBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Adjust the layout params for the view being modified
            val layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Each margin is the design dimension plus the system bar inset on that side. For
                // example, a 24px bottom margin with a 48px navigation bar gives a bottomMargin of
                // 72.
                leftMargin = getDimensionPixels(DesignR.dimen.margin_horizontal) + systemBarsInsets.left
                bottomMargin = getDimensionPixels(DesignR.dimen.margin_bottom) + systemBarsInsets.bottom
                rightMargin = getDimensionPixels(DesignR.dimen.margin_horizontal) + systemBarsInsets.right
            }

            v.layoutParams = layoutParams

            // Adjust padding for the recycler view
            val recyclerView = binding.resultsRecyclerView

            // Only the bottom padding changes, set to the system bar inset, so the last cards can
            // scroll clear of the navigation bar.
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                systemBarsInsets.bottom
            )

            // Consume the insets so they are not applied again
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun updateQuickFiltersScroll(list: List<Any>) {
        // Scrolling is allowed only when the list has items and accessibility is off. For example,
        // 10 cards with accessibility off give scroll, enter-always and snap, while an empty list
        // or accessibility on gives 0, which keeps the filter bar pinned.
        val isAccessibilityEnabled = featureFlags.isAccessibilityEnabled()
        val isList = list.isNotEmpty()
        val shouldScroll = isList && !isAccessibilityEnabled

        binding.quickFilters.apply {
            val params = layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = if (shouldScroll)
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            else 0

            // The params are reassigned so the view picks up the new scroll flags.
            layoutParams = params
        }
    }

    private fun observeViewModel() {
        // Four streams feed this screen. The loading flag shows or hides the dialog, navigation
        // events go to handleCommand, apply results go to the apply handler, and non-null messages
        // are bound into the layout.
        viewModel.loadingVisibility.addValueListener(this) {
            setDialogVisible(it.toBoolean())
        }
        viewModel.navigationEvents.observe(this) {
            dispatchCommand(it)
        }
        viewModel.eventStream.observe(this) {
            dispatchApplyState(it)
        }
        viewModel.messages.observe(this) {
            it?.also {
                StateBinder.bind(it, binding)
            }
        }
    }

    private fun dispatchCommand(command: Command?) = handleCommand(command)

    private fun dispatchApplyState(applyCommandResult: ApplyCommandResult) {
        applyCommandHandler.handleCommand(applyCommandResult)
    }

    private fun applyQuickFilterState(selectedAttachedFilter: QuickFilter?) {
        // hasLocation is false only for NoneProvided. Every other location type counts as having a
        // location.
        val hasLocation = locationSource != JobSearchLocationType.NoneProvided
        // Each chip type maps to the section opened first on the filters screen. A Sort chip maps
        // to QuickApply.
        val picked = when (selectedAttachedFilter) {
            null -> null
            is QuickFilter.Sort -> PickedFilter.QuickApply
            is QuickFilter.Remote -> PickedFilter.RemoteJobs
            is QuickFilter.JobTypes -> PickedFilter.JobTypes
            is QuickFilter.DatePosted -> PickedFilter.DatePosted
            is QuickFilter.Distance -> PickedFilter.Distance
        }
        navigator.startFiltersForResult(this, hasLocation, picked, 39)
    }

    private fun navigateToSearch(initialParams: DiversityCommand?) {
        // finish runs before the search screen opens, so this results screen does not stay behind
        // it in the back stack.
        finish()
        navigator.openJobSearch(this, initialParams)
    }

    /**
     * The job and the analytics page info come from the command itself. The screen name, list name
     * and UTM tags are added here.
     */
    private fun navigateToJobDetails(command: AdPlacement) = with(command) {
        navigator.openJobDetails(
            this@SearchResultsActivity,
            JobDetailsArgs.create(
                job,
                AppScreenName.SEARCH_RESULTS,
                true,
                analytics.jobPageInfo,
                JobListName.SearchResults,
                utmTags = utmTags,
            )
        )
    }

    /**
     * A missing query extra throws IllegalArgumentException with this message. This is reached
     * only on the query branch of buildSearchParams.
     */
    private fun readSearchQuery(): String =
        requireNotNull(intent.getStringExtra(EXTRA_SEARCH_QUERY)) { "Search query must be provided" }

    /**
     * The location type is required. A missing value, or a serializable of another type, fails
     * here with the given message.
     */
    private fun readLocationSource(): JobSearchLocationType =
        requireNotNull(intent.getSerializableExtra(EXTRA_SEARCH_LOCATION_TYPE) as? JobSearchLocationType) {
            "Search location type must be provided"
        }

    /**
     * Unlike the other readers, this one uses a plain cast, so a missing location extra throws
     * instead of giving null.
     */
    private fun readSearchLocation(): SearchLocation =
        intent.getSerializableExtra(EXTRA_SEARCH_LOCATION) as SearchLocation

    /**
     * The dimension is truncated to whole pixels, so 10.5px becomes 10.
     */
    private fun getDimensionPixels(resId: Int): Int = resources.getDimension(resId).toInt()

    private fun handleCommand(command: Command?) = when (command) {
        is AdPlacement -> navigateToJobDetails(command)
        is NavigateSearchCommand -> navigateToSearch(command.initialParams)
        is FinishCommand -> finish()
        is LaunchIntentCommand -> navigator.launchGatedContent(command.input, activityResultLauncher)
        is PushPermissionCommand -> pushPermissionFlow.start(command.source)
        // A null command causes no action. It is only logged as an error with a
        // NullCommandException.
        null -> Logger.error("Received null command", NullCommandException())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data

        // For request code 1002, a successful result with a data URI is passed to the view model
        // as a string. Any other outcome for that code dismisses the apply bottom sheet.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && uri != null) {
                val selectedFilePath = uri.toString()
                viewModel.onFilePicked(selectedFilePath)
            } else {
                applyCommandHandler.dismissBottomSheet()
            }
        } else {
            applyCommandHandler.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model is notified and the screen view is tracked on each resume. The app bar is
        // expanded so the toolbar and filters are visible again.
        viewModel.onResumed()
        analyticsTracker.trackScreen(AnalyticsEvent2(SearchResultsViewModel.screenName))
        binding.resultsAppBar.setExpanded(true)
    }

    override fun onPause() {
        super.onPause()
        // This runs on every pause, not only the first one.
        viewModel.onInitialSessionUtmTagsTracked()
    }

    companion object IntentFactory {
        private const val EXTRA_SEARCH_QUERY = "search_query"
        private const val EXTRA_SEARCH_LOCATION = "search_location"
        private const val EXTRA_SEARCH_LOCATION_TYPE = "location_source"
        private const val EXTRA_COMPANY_NAME = "company_name"
        private const val EXTRA_SEARCH_ID = "search_id"
        private const val EXTRA_UTM_TAGS = "utm_tags"

        /**
         * The query, location and type extras are always written, even when null. The company name
         * is added only when it is non-empty, which is the condition under which buildSearchParams
         * chooses a company search. The search id is wrapped in a JobId so the activity can read
         * it back as a parcelable.
         */
        fun buildIntent(
            context: Context,
            searchQuery: String?,
            searchLocation: SearchLocation,
            companyName: String?,
            searchLocationType: JobSearchLocationType,
            searchId: String?,
            radiusFilter: Int? = null,
            recency: String = "",
            remoteWorkFilter: Boolean? = false,
            utmTags: UtmTags? = null,
        ): Intent = Intent(context, SearchResultsActivity::class.java).apply {
            putExtra(EXTRA_SEARCH_QUERY, searchQuery)
            putExtra(EXTRA_SEARCH_LOCATION, searchLocation)
            putExtra(EXTRA_SEARCH_LOCATION_TYPE, searchLocationType)
            putExtra(EXTRA_SEARCH_ID, searchId?.let { JobId(it) })
            putExtra("search_radius_filter", radiusFilter)
            putExtra("search_recency_filter", recency)
            putExtra("remote_work_filter", remoteWorkFilter)
            putExtra(EXTRA_UTM_TAGS, utmTags)

            if (!companyName.isNullOrEmpty()) {
                putExtra(EXTRA_COMPANY_NAME, companyName)
            }
        }
    }
}
