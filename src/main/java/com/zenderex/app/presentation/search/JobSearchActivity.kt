/*
 * Runs the job search screen: a data-binding layout that hosts two Compose areas, a list of
 * popular searches and a location field. User actions leave through activity-result launchers (two
 * permission requests and a location picker) or through the settings-resolution path that returns
 * in onActivityResult. Each outcome goes back into JobSearchViewModel. The view model answers
 * through two observed streams: message states bound onto the layout, and navigation commands that
 * open search results or ask for location settings to be resolved. Initial parameters come from an
 * intent extra, read in onCreate and again in onNewIntent.
 */
package com.zenderex.app.presentation.search

import theme.AppTheme
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.ActivityJobSearchBinding as JobSearchBinding
import events.AnalyticsEvent2 as ScreenViewEvent
import messages.ErrorMapper
import messages.StateBinder
import ui.ToolbarBinder as KeyboardHelper
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.alsatro.design.compose.components.TextButton
import com.alsatro.design.compose.components.InputField as TextInputField
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.gms.common.api.ResolvableApiException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.search.location.SearchLocationActivity
import com.zenderex.app.search.location.SearchLocationResult
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionResult
import permissions.RequestPermissionContract
import com.zenderex.app.presentation.search.JobSearchCommand as ApplyCommand
import com.zenderex.app.presentation.search.JobSearchInitialParams as DiversityCommand
import com.zenderex.app.presentation.search.ResolveLocationSettingsCommand as DeleteConfirmation
import com.zenderex.app.presentation.search.ShowSearchResultsCommand as EditExperienceEvent

@Suppress("TooManyFunctions")
class JobSearchActivity : BaseActivity() {
    /**
     * Assigned in onCreate; every later callback, including onPause and the insets listener, reads
     * it and relies on that having happened.
     */
    private lateinit var binding: JobSearchBinding

    override fun getTitleResId(): Int? = StringRes.jobSearchTitle
    /**
     * Resolved lazily through Koin; the same instance feeds the binding layout, both Compose areas
     * and all launcher callbacks.
     */
    private val viewModel: JobSearchViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private val navigator: AppNavigator by inject()

    // Search picked from the list, kept until the launcher result arrives.
    private var pendingQuery: String? = null

    /**
     * Marks the result as cancelled before the default back handling finishes the screen, so a
     * caller waiting for a result sees RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * Launchers are created as field initializers so they are registered before the activity
     * starts. This launcher serves the trailing location icon, and its outcome goes to
     * onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        RequestPermissionContract(this),
        ::onPermissionResult,
    )

    /**
     * Uses the same contract as permissionLauncher but a separate callback, so a popular-search
     * tap can be told apart from a tap on the location icon.
     */
    private val pendingSearchLauncher = registerForActivityResult(
        RequestPermissionContract(this),
        ::onPendingSearchResult,
    )

    private val locationPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result: ActivityResult ->
        onLocationPicked(result)
    }

    /**
     * enableEdgeToEdge runs before super.onCreate. The layout and its observers are set up before
     * onCreated and restoreSearchState, so anything the view model emits at that point is already
     * observed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_job_search)
        binding.viewModel = viewModel
        setupToolbar()
        observeViewModel()
        setupResultsContent()
        viewModel.onCreated()
        viewModel.restoreSearchState(extractInitialParams(intent))

        setupFirstContent()
        setupWindowInsets()
    }

    /**
     * Reapplies the new extras to the view model. setIntent is not called, so the activity's
     * intent property still holds the first intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.restoreSearchState(extractInitialParams(intent))
    }

    override fun onPause() {
        super.onPause()
        // Drops focus from the search input whenever the screen leaves the foreground.
        binding.searchInput.clearFocus()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from the picker or the results screen counts as a
        // new screen view.
        analytics.track(ScreenViewEvent(JobSearchViewModel.screenName))
    }

    private fun setupToolbar() {
        KeyboardHelper.bind(binding.appBar, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(view: View): Unit = finish()

    private fun startSearch(query: String, location: SearchLocation, locationType: JobSearchLocationType) {
        navigator.openSearchResults(this, query, null, location, locationType)
    }

    private fun onPendingSearchResult(result: PermissionResult) {
        // The permission outcome is passed through, so the view model decides how to run the
        // chosen search with or without location access.
        pendingQuery?.let { query ->
            viewModel.onPopularSearchItemClicked(query, result.granted)
        }
        // Cleared after every result, granted or not, so a later permission result cannot reuse an
        // old query.
        pendingQuery = null
    }

    private fun resolveLocationSettings(event: DeleteConfirmation) {
        // Only a ResolvableApiException can show the system settings dialog, and its outcome
        // returns to onActivityResult under REQUEST_CHECK_SETTINGS. Any other error runs the
        // command's fallback.
        when (val exception = event.error) {
            is ResolvableApiException -> {
                try {
                    exception.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
                } catch (sendIntentException: IntentSender.SendIntentException) {
                    // If the resolution intent cannot be sent, the failure is only logged and the
                    // fallback is not run.
                    Logger.warn(sendIntentException, "Locations settings were not resolved")
                }
            }
            else -> event.fallback.invoke()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK answer to the settings request counts. A cancelled dialog or any other
        // request code leaves the view model untouched.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            viewModel.onLocationPermissionGranted()
        }
    }

    private fun onLocationPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val searchLocation: SearchLocationResult? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getParcelableExtra("search_location_result", SearchLocationResult::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    result.data?.getParcelableExtra<SearchLocationResult>("search_location_result") as SearchLocationResult?
                }
            if (searchLocation != null) {
                viewModel.onSearchLocationResult(searchLocation)
            }
        }
    }

    @Suppress("MissingPermissionRequest")
    private fun onPermissionResult(result: PermissionResult) {
        // A grant leads to the same view model call as a resolved settings dialog, so both paths
        // end in the same place.
        if (result.granted) {
            viewModel.onLocationPermissionGranted()
        } else {
            viewModel.showNotice()
        }
    }

    @Suppress("LongMethod")
    private fun setupFirstContent() {
        binding.popularSearchesView.setContent {
            AppTheme {
                val popularSearches by viewModel.popularSearchesState.collectAsState()
                // Nothing is drawn while the list is empty; each new emission of
                // popularSearchesState recomposes this block.
                if (popularSearches.isNotEmpty()) {
                    Column(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(StringRes.popularSearchesTitle),
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.title.regular,
                        )
                        Spacer(Modifier.size(32.dp))
                        // Each search gets a full-width 64dp button followed by a 16dp spacer,
                        // including after the last one.
                        for (search in popularSearches) {
                            TextButton(
                                text = search,
                                onClick = {
                                    onResultClicked(search)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(64.dp),
                            )
                            Spacer(Modifier.size(16.dp))
                        }
                    }
                }
            }
        }
    }

    private fun onResultClicked(search: String) {
        // The query is stored first because the permission callback only receives a
        // PermissionResult. A second tap before the result arrives replaces the stored query.
        pendingQuery = search
        pendingSearchLauncher.launch(Unit)
    }

    @Suppress("LongMethod")
    private fun setupResultsContent() {
        binding.searchFieldView.setContent {
            AppTheme {
                val searchText by viewModel.searchTextState.collectAsState()
                // The field is never edited directly: any value change opens the location picker
                // instead. The Button role tells accessibility services to announce it as a
                // control, and its text comes from searchTextState.
                TextInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            role = Role.Button
                        },
                    text = searchText,
                    label = stringResource(StringRes.locationLabel),
                    onValueChange = {
                        onLocationFieldClick()
                    },
                    supportingText = stringResource(StringRes.locationPlaceholder),
                    leadingIcon = {
                        Icon(Icons.Filled.LocationOn, contentDescription = null)
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = ::onNavigationIconClick,
                        ) {
                            Icon(Icons.Filled.Place, contentDescription = null)
                        }
                    },
                )
            }
        }
    }

    private fun onLocationFieldClick() {
        locationPickerLauncher.launch(
            SearchLocationActivity.newIntent(this),
        )
    }

    /**
     * Starts the location permission request; its result is handled in onPermissionResult.
     */
    private fun onNavigationIconClick(): Unit = permissionLauncher.launch(Unit)

    private fun observeViewModel() {
        // Both observers are tied to the activity lifecycle, so events are delivered only while it
        // is at least started.
        viewModel.messageEvents.observe(this, ::bindState)
        viewModel.navigationEvents.observe(this, ::dispatchCommand)
    }

    private fun bindState(state: ErrorMapper?) {
        // A null state is skipped instead of being bound.
        if (state == null) {
            return
        }
        StateBinder.bind(state, binding)
    }

    private fun dispatchCommand(command: ApplyCommand?) {
        when (command) {
            is EditExperienceEvent -> {
                startSearch(
                    query = command.keyword,
                    location = command.searchLocation,
                    locationType = command.locationType,
                )
            }
            is DeleteConfirmation -> {
                resolveLocationSettings(command)
            }
            null -> {
                // A null command is logged with an exception so there is a stack trace, and
                // nothing else happens.
                Logger.error("Received null command", NullCommandException())
            }
        }
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, ::applyBottomInsets)
    }

    /**
     * Bottom padding is the larger of the navigation bar and the keyboard, whose inset already
     * covers the bar. For example, 300px with the keyboard open, and 48px once it hides. Only the bottom is replaced, so repeated calls do
     * not add up.
     */
    private fun applyBottomInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val navigationBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

        val bottomInset = maxOf(navigationBarsInsets.bottom, imeInsets.bottom)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInset)
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }

    private fun extractInitialParams(intent: Intent?): DiversityCommand? {
        // Returns null when there is no intent, no extras or no value under the key. The nullable
        // cast throws if the stored value has another type.
        @Suppress("DEPRECATION")
        return intent
            ?.extras
            ?.get(EXTRA_INITIAL_PARAMS) as DiversityCommand?
    }

    companion object {
        private const val EXTRA_INITIAL_PARAMS = "extra_initial_params"
        /**
         * Must match the request code checked in onActivityResult, or a settings resolution result
         * is never handled.
         */
        private const val REQUEST_CHECK_SETTINGS = 23

        /**
         * Writes under the same key that extractInitialParams reads, so callers should build the
         * intent here instead of putting the extra themselves.
         */
        fun createIntent(context: Context, initialParams: DiversityCommand?): Intent =
            Intent(context, JobSearchActivity::class.java)
                .putExtra(EXTRA_INITIAL_PARAMS, initialParams)
    }
}
